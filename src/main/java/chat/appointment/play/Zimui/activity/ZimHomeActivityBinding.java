/*
 * Binds the home screen's three views into the activity's fields: the project's ZimViewPagerSlide
 * pager, a BottomNavigationView and a progress bar. unbind sets them back to null and marks the
 * binding as cleared.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimViewPagerSlide;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ZimHomeActivityBinding<T extends ZimHomeActivity> implements Unbinder {
  protected T target;

  public ZimHomeActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class, so the layout's view_pager
    // must be a ZimViewPagerSlide or binding fails.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ZimViewPagerSlide.class);
    target.bottomNavigation = finder.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.home_pro, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.bottomNavigation = null;
    target.progressBar = null;

    this.target = null;
  }
}
