/*
 * Looks up five views of ZimChatManagerActivity by id and type when constructed and stores them in
 * its fields. unbind nulls them and may run only once. No click listeners are set here, so unbind
 * has no listeners to remove.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 5 views that ZimChatManagerActivity declares with @BindView. unbind clears them, then
 * the target.
 */
public class ZimChatManagerActivityBinding<T extends ZimChatManagerActivity> implements Unbinder {
    /**
     * Null after unbind, which checks it to reject a second call.
     */
    protected T target;

    public ZimChatManagerActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws at once, naming the field, if the id is missing or the view has
        // another type, so a layout change is caught when the binding is created.
        target.managerRecycler = finder.findRequiredViewAsType(source, R.id.managerRecycler, "field 'managerRecycler'", RecyclerView.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.radiogroup = finder.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
        // Both are typed as RadioButton, so a layout that used a plain TextView for these ids
        // would fail the type check here.
        target.tvMyCreat = finder.findRequiredViewAsType(source, R.id.tvMyCreat, "field 'tvMyCreat'", RadioButton.class);
        target.tvMyAccept = finder.findRequiredViewAsType(source, R.id.tvMyAccept, "field 'tvMyAccept'", RadioButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.managerRecycler = null;
        target.ivLeft = null;
        target.radiogroup = null;
        target.tvMyCreat = null;
        target.tvMyAccept = null;

        // The fields above belong to the activity; this reference is the only state the binding
        // itself owns.
        this.target = null;
    }
}
