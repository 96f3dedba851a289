package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimWeeklyRankAdapter$RankListHolder_ViewBinder implements ViewBinder<ZimWeeklyRankAdapter.RankListHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimWeeklyRankAdapter.RankListHolder target, Object source) {
    // Hands binding of the rank row holder to RankListHolderBinding, using the same finder and
    // source.
    return new RankListHolderBinding<>(target, finder, source);
  }
}
