/*
 * Links ZimGirlDetailActivity to ButterKnife by creating a GirlDetailActivityBinding from the
 * finder, target and source on each bind call and returning it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimGirlDetailActivity_ViewBinder implements ViewBinder<ZimGirlDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimGirlDetailActivity target, Object source) {
    return new GirlDetailActivityBinding<>(target, finder, source);
  }
}
