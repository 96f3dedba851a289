/*
 * Implements ButterKnife's ViewBinder for ZimBlackListAdapter's BlackListViewHolder: bind passes
 * the target, finder and source to a new ZimBlackListAdapter$BlackListViewHolder_ViewBinding and
 * returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimBlackListAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<ZimBlackListAdapter.BlackListViewHolder> {
   @Override
   public Unbinder bind(Finder finder, ZimBlackListAdapter.BlackListViewHolder target, Object source) {
      return new ZimBlackListAdapter$BlackListViewHolder_ViewBinding<>(target, finder, source);
   }
}
