/*
 * Gives ButterKnife a ViewBinder for ZimCommonActivity; bind returns a new CommonActivityUnbinder
 * built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimCommonActivity_ViewBinder implements ViewBinder<ZimCommonActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimCommonActivity target, Object source) {
    return new CommonActivityUnbinder<>(target, finder, source);
  }
}
