/*
 * Binds six required views of the dynamic navigation fragment from a layout source: two recyclers,
 * a SmartRefreshLayout, a scroll view, an edit icon and a look-more text. It releases all six on
 * unbind. Several view ids differ in style from the field names, so each label carries the field
 * name for error messages. A second unbind throws IllegalStateException.
 */
package chat.appointment.play.Zimui.fragment;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZimNavDynamicFragmentUnbinder<T extends ZimNavDynamicFragment> implements Unbinder {
  protected T target;

  public ZimNavDynamicFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The feed list comes from id rv_msg, the same id used by the home and message fragment
    // binders.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    // The topic list is a second RecyclerView, distinct from the feed list bound above.
    target.dynamicTopic = finder.findRequiredViewAsType(source, R.id.dynamic_topic, "field 'dynamicTopic'", RecyclerView.class);
    target.dynamicScroll = finder.findRequiredViewAsType(source, R.id.dynamic_scroll, "field 'dynamicScroll'", ScrollView.class);
    target.lookMore = finder.findRequiredViewAsType(source, R.id.dynamic_lookMore, "field 'lookMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.ivEdit = null;
    target.dynamicTopic = null;
    target.dynamicScroll = null;
    target.lookMore = null;

    this.target = null;
  }
}
