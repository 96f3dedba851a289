/*
 * Gives ButterKnife a ViewBinder for ZimDynamicDetailsActivity; bind returns a new
 * DynamicDetailsActivityUnbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimDynamicDetailsActivity_ViewBinder implements ViewBinder<ZimDynamicDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimDynamicDetailsActivity target, Object source) {
    return new DynamicDetailsActivityUnbinder<>(target, finder, source);
  }
}
