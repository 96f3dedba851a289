/*
 * ButterKnife entry for ZimAllBlindDateActivity: bind passes the target, finder and source to a
 * new ZimAllBlindDateActivityBinding and returns that object as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimAllBlindDateActivity_ViewBinder implements ViewBinder<ZimAllBlindDateActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimAllBlindDateActivity target, Object source) {
    return new ZimAllBlindDateActivityBinding<>(target, finder, source);
  }
}
