/*
 * Gives ButterKnife a ViewBinder for ZimDynamicListActivity; bind returns a new
 * DynamicListActivityUnbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimDynamicListActivity_ViewBinder implements ViewBinder<ZimDynamicListActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimDynamicListActivity target, Object source) {
    return new DynamicListActivityUnbinder<>(target, finder, source);
  }
}
