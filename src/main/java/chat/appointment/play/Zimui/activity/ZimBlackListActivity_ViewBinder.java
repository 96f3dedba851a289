/*
 * Gives ButterKnife a ZimBlackListActivityUnbinder built from the target, finder and source it
 * receives.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimBlackListActivity_ViewBinder implements ViewBinder<ZimBlackListActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimBlackListActivity target, Object source) {
    return new ZimBlackListActivityUnbinder<>(target, finder, source);
  }
}
