/*
 * ButterKnife view binder for RecommendViewHolder: bind hands the holder, finder and source to
 * DynamicRecommendViewHolderBinder and returns that object as the Unbinder.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimDynamicAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<ZimDynamicAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimDynamicAdapter.RecommendViewHolder target,
      Object source) {
    return new DynamicRecommendViewHolderBinder<>(target, finder, source);
  }

}
