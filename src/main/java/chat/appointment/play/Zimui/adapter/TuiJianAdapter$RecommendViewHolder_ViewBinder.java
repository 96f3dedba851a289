/*
 * Implements ButterKnife's ViewBinder for TuiJianAdapter's RecommendViewHolder: bind passes the
 * target, finder and source to a new TuiJianAdapter$RecommendViewHolder_ViewBinding and returns it
 * as the Unbinder.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TuiJianAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<TuiJianAdapter.RecommendViewHolder> {
   @Override
   public Unbinder bind(Finder finder, TuiJianAdapter.RecommendViewHolder target, Object source) {
      return new TuiJianAdapter$RecommendViewHolder_ViewBinding<>(target, finder, source);
   }
}
