/*
 * ButterKnife view binder for the recommend adapter's view holder. It hands the target, finder and
 * source to RecomendViewHolderBinder and returns that as the Unbinder.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimRecomendAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<ZimRecomendAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimRecomendAdapter.RecommendViewHolder target,
      Object source) {
    return new RecomendViewHolderBinder<>(target, finder, source);
  }
}
