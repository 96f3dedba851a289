/*
 * ButterKnife binder for ZimSettingActivity: bind passes the target, finder and source to
 * SettingActivityUnbinder and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimSettingActivity_ViewBinder implements ViewBinder<ZimSettingActivity> {
  @Override public Unbinder bind(Finder finder, ZimSettingActivity target, Object source) {
    return new SettingActivityUnbinder<>(target, finder, source);
  }
}
