/*
 * Butter Knife view binder that delegates binding a ZimMyWantActivity to MyWantActivityBinder with
 * the given target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyWantActivity_ViewBinder implements ViewBinder<ZimMyWantActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyWantActivity target, Object source) {
    return new MyWantActivityBinder<>(target, finder, source);
  }
}
