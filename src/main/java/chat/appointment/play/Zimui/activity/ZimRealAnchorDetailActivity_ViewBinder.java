/*
 * Lets ButterKnife bind ZimRealAnchorDetailActivity by returning a
 * ZimRealAnchorDetailActivity_Unbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimRealAnchorDetailActivity_ViewBinder implements ViewBinder<ZimRealAnchorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimRealAnchorDetailActivity target, Object source) {
    return new ZimRealAnchorDetailActivity_Unbinder<>(target, finder, source);
  }
}
