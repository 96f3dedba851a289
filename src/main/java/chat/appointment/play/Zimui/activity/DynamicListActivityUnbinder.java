/*
 * Binds the add text, back image and list fields of ZimDynamicListActivity to required views of
 * matching type. There are no listeners, so unbind only nulls the three fields and the target, and
 * it throws if called again.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 3 views that ZimDynamicListActivity declares with @BindView. unbind clears them, then
 * the target.
 */
public class DynamicListActivityUnbinder<T extends ZimDynamicListActivity> implements Unbinder {
    protected T target;

    public DynamicListActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvAddDynamic = finder.findRequiredViewAsType(source, R.id.tvAddDynamic, "field 'tvAddDynamic'", TextView.class);
        // back is bound as a plain field, without a click listener.
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvAddDynamic = null;
        target.back = null;
        target.dynamicRecycler = null;

        this.target = null;
    }
}
