/*
 * Implements ButterKnife's ViewBinder for ZimHomeAdapter's RecommendViewHolder by handing the
 * target, finder and source to a HomeRecommendViewHolderBinder, which is returned as the Unbinder.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimHomeAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<ZimHomeAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimHomeAdapter.RecommendViewHolder target, Object source) {
    return new HomeRecommendViewHolderBinder<>(target, finder, source);
  }
}
