/*
 * Wires the refresh layout and the list of ZimNavRecommendFragment. Both are required views, found
 * and cast in the constructor with no click listeners, so unbind only clears the two fields.
 */
package chat.appointment.play.Zimui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 2 views that ZimNavRecommendFragment declares with @BindView. unbind clears them, then
 * the target.
 */
public class ZimNavRecommendFragmentUnbinder<T extends ZimNavRecommendFragment> implements Unbinder {
    protected T target;

    public ZimNavRecommendFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null after the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
