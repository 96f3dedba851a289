/*
 * Attaches the appointment navigation fragment to its tab bar, view pager, tab container and edit
 * icon, all found in a layout source, and nulls them on unbind. The tab bar is the app's own
 * ZimTabLayoutView widget, so the layout must declare that class under the tablayout id. As in the
 * other binders, unbind clears the fields first and then the target, so a repeat call throws.
 */
package chat.appointment.play.Zimui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimTabLayoutView;

public class ZimNavAppointFragmentUnbinder<T extends ZimNavAppointFragment> implements Unbinder {
  protected T target;

  public ZimNavAppointFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", ZimTabLayoutView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.lltabar = finder.findRequiredViewAsType(source, R.id.lltabar, "field 'lltabar'", LinearLayout.class);
    target.ivEditMarry = finder.findRequiredViewAsType(source, R.id.ivEditMarry, "field 'ivEditMarry'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.viewPager = null;
    target.lltabar = null;
    target.ivEditMarry = null;

    this.target = null;
  }
}
