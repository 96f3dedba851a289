/*
 * The constructor fills the target's two view fields straight from source, so they are usable as
 * soon as it returns; unbind then nulls them and this object's target, and a second unbind throws.
 */
package chat.appointment.play.Zimui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 2 views that ZimNavVideoFragment declares with @BindView. unbind clears them, then the
 * target.
 */
public class NavVideoUnbinder<T extends ZimNavVideoFragment> implements Unbinder {
    protected T target;

    public NavVideoUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.videoRecycler = finder.findRequiredViewAsType(source, R.id.videoRecycler, "field 'videoRecycler'", RecyclerView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoRecycler = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
