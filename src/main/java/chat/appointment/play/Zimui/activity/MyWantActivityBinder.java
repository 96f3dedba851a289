/*
 * Copies three views from source into the want-list activity's fields and nulls them again on
 * unbind; there are no click listeners to remove.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 3 views that ZimMyWantActivity declares with @BindView. unbind clears them, then the
 * target.
 */
public class MyWantActivityBinder<T extends ZimMyWantActivity> implements Unbinder {
    protected T target;

    public MyWantActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Throws if an id is missing or the view is not of the stated class.
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.wantRecycler = finder.findRequiredViewAsType(source, R.id.wantRecycler, "field 'wantRecycler'", RecyclerView.class);
        target.myWant = finder.findRequiredViewAsType(source, R.id.my_want, "field 'myWant'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails here because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLeft = null;
        target.wantRecycler = null;
        target.myWant = null;

        this.target = null;
    }
}
