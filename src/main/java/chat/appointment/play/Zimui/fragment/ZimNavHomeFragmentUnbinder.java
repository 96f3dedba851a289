/*
 * Binds the home navigation fragment's main list, its SmartRefreshLayout and a second top-list
 * recycler from a layout source, and nulls the three fields on unbind; calling unbind twice throws
 * IllegalStateException.
 */
package chat.appointment.play.Zimui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZimNavHomeFragmentUnbinder<T extends ZimNavHomeFragment> implements Unbinder {
  protected T target;

  public ZimNavHomeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Both recyclers are required, so a layout lacking top_list_recycler fails at bind time rather
    // than later in the fragment.
    target.topListRecycler = finder.findRequiredViewAsType(source, R.id.top_list_recycler, "field 'topListRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.topListRecycler = null;

    this.target = null;
  }
}
