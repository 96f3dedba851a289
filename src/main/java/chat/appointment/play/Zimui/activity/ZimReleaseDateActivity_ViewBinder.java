/*
 * Implements ButterKnife's ViewBinder for the release activity: bind passes the target, finder and
 * source to a new ReleaseDateUnbinder and returns it.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimReleaseDateActivity_ViewBinder implements ViewBinder<ZimReleaseDateActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimReleaseDateActivity target, Object source) {
    return new ReleaseDateUnbinder<>(target, finder, source);
  }
}
