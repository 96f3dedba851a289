/*
 * Holds ZimRankActivity's single list view field for as long as the binding lives, and clears it
 * on teardown.
 */
package chat.appointment.play.Zimui.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds recyclerView of ZimRankActivity. unbind clears it, then the target.
 */
public class ZimRankActivity_Unbinder<T extends ZimRankActivity> implements Unbinder {
    protected T target;

    public ZimRankActivity_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        // The id recycler_view must exist in source and be a RecyclerView, or construction fails
        // with an error naming recyclerView.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
