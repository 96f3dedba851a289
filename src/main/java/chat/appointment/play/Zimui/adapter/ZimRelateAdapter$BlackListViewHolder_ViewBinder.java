/*
 * ButterKnife view binder for the relate adapter's blacklist view holder. It builds a
 * RelateBlackListViewHolderBinder from target, finder and source and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimRelateAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<ZimRelateAdapter.BlackListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimRelateAdapter.BlackListViewHolder target,
      Object source) {
    return new RelateBlackListViewHolderBinder<>(target, finder, source);
  }
}
