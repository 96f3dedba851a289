/*
 * Implements ButterKnife's ViewBinder for ZimHomeTopAdapter's ViewHolder by returning a
 * HomeTopViewHolderBinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimHomeTopAdapter$ViewHolder_ViewBinder implements ViewBinder<ZimHomeTopAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimHomeTopAdapter.ViewHolder target, Object source) {
    return new HomeTopViewHolderBinder<>(target, finder, source);
  }
}
