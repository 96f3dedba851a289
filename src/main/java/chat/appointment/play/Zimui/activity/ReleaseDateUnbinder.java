/*
 * Resolves the release-date form's views from source into the target activity's fields and clears
 * them on unbind; nothing else is attached, so the two methods mirror each other field for field.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 13 views that ZimReleaseDateActivity declares with @BindView. unbind clears them, then
 * the target.
 */
public class ReleaseDateUnbinder<T extends ZimReleaseDateActivity> implements Unbinder {
    protected T target;

    /**
     * Lookups run in this order and each throws if its id is missing or holds another class,
     * leaving any fields set before it in place.
     */
    public ReleaseDateUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.ivCarCheckBox = finder.findRequiredViewAsType(source, R.id.ivCarCheckBox, "field 'ivCarCheckBox'", ImageView.class);
        target.llType = finder.findRequiredViewAsType(source, R.id.llType, "field 'llType'", LinearLayout.class);
        target.edtInfo = finder.findRequiredViewAsType(source, R.id.edtInfo, "field 'edtInfo'", EditText.class);
        target.tvType = finder.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.ivPhotoCamara = finder.findRequiredViewAsType(source, R.id.ivPhotoCamara, "field 'ivPhotoCamara'", ImageView.class);
        target.tvTA = finder.findRequiredViewAsType(source, R.id.tvTA, "field 'tvTA'", TextView.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvAA = finder.findRequiredViewAsType(source, R.id.tvAA, "field 'tvAA'", TextView.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.tvPublish = finder.findRequiredViewAsType(source, R.id.tvPublish, "field 'tvPublish'", TextView.class);
        target.ivLocation = finder.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        // Cast to EditText, as edtInfo is; the layout's view at tvAddress must be that class or
        // the cast throws.
        target.tvAddress = finder.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guard against a second call; the target reference is the only state that marks the
        // binding as live.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so adding a @BindView field means
        // adding a line in both places.
        target.ivCarCheckBox = null;
        target.llType = null;
        target.edtInfo = null;
        target.tvType = null;
        target.ivPhotoCamara = null;
        target.tvTA = null;
        target.tvDate = null;
        target.tvTime = null;
        target.tvAA = null;
        target.ivLeft = null;
        target.tvPublish = null;
        target.ivLocation = null;
        target.tvAddress = null;

        this.target = null;
    }
}
