package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimWeeklyRankAdapter$HeaderHolder_ViewBinder implements ViewBinder<ZimWeeklyRankAdapter.HeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimWeeklyRankAdapter.HeaderHolder target, Object source) {
    // Hands binding of the header holder to HeaderHolderBinding, using the same finder and source.
    return new HeaderHolderBinding<>(target, finder, source);
  }
}
