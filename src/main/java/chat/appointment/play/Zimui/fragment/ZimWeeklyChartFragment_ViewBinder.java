/*
 * Lets ButterKnife bind ZimWeeklyChartFragment by building a ZimWeeklyChartFragment_ViewBinding
 * for the given target, finder and source, which it returns as the Unbinder.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimWeeklyChartFragment_ViewBinder implements ViewBinder<ZimWeeklyChartFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimWeeklyChartFragment target, Object source) {
    return new ZimWeeklyChartFragment_ViewBinding<>(target, finder, source);
  }
}
