/*
 * Wires the chat people fragment to four required views found in a layout source: a recycler, a
 * refresh layout from the SmartRefreshLayout library, a tip text and a frame container. It
 * releases them on unbind, clearing the fragment's fields before its own target, and throws if
 * unbind is called again.
 */
package chat.appointment.play.Zimui.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZimChatPeopleFragmentUnbinder<T extends ZimChatPeopleFragment> implements Unbinder {
  protected T target;

  public ZimChatPeopleFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appointRecycler = finder.findRequiredViewAsType(source, R.id.appointRecycler, "field 'appointRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.tvTip = finder.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    // The layout id uses an underscore, ll_app, while the field is llApp, and the label names the
    // field.
    target.llApp = finder.findRequiredViewAsType(source, R.id.ll_app, "field 'llApp'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appointRecycler = null;
    target.swipeRefreshLayout = null;
    target.tvTip = null;
    target.llApp = null;

    this.target = null;
  }
}
