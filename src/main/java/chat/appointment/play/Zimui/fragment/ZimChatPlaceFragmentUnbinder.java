/*
 * Binds the chat place fragment's recycler and refresh view from a layout source and clears both
 * on unbind, after which a repeat unbind throws.
 */
package chat.appointment.play.Zimui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimChatPlaceFragmentUnbinder<T extends ZimChatPlaceFragment> implements Unbinder {
  protected T target;

  public ZimChatPlaceFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.placeRecycler = finder.findRequiredViewAsType(source, R.id.placeRecycler, "field 'placeRecycler'", RecyclerView.class);
    // Unlike the SmartRefreshLayout used by the sibling fragments, this refresh view is the
    // androidx SwipeRefreshLayout, so the fragment's field must have that type.
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.placeRecycler = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
