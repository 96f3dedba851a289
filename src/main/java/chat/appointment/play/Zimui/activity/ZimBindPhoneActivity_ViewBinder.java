/*
 * Gives ButterKnife a ZimBindPhoneActivityUnbinder built from the target, finder and source it
 * receives.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimBindPhoneActivity_ViewBinder implements ViewBinder<ZimBindPhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimBindPhoneActivity target, Object source) {
    return new ZimBindPhoneActivityUnbinder<>(target, finder, source);
  }
}
