/*
 * ButterKnife entry for ZimAnchorDetailActivity: bind creates a ZimAnchorDetailActivityUnbinder
 * from the target, finder and source and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimAnchorDetailActivity_ViewBinder implements ViewBinder<ZimAnchorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimAnchorDetailActivity target, Object source) {
    return new ZimAnchorDetailActivityUnbinder<>(target, finder, source);
  }
}
