/*
 * Lets ButterKnife bind ZimRankActivity by returning a ZimRankActivity_Unbinder built from the
 * target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimRankActivity_ViewBinder implements ViewBinder<ZimRankActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimRankActivity target, Object source) {
    return new ZimRankActivity_Unbinder<>(target, finder, source);
  }
}
