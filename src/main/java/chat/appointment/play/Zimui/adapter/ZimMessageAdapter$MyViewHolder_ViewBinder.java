/*
 * Implements ButterKnife's ViewBinder for ZimMessageAdapter's MyViewHolder by returning a
 * MessageViewHolderBinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMessageAdapter$MyViewHolder_ViewBinder implements ViewBinder<ZimMessageAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ZimMessageAdapter.MyViewHolder target, Object source) {
    return new MessageViewHolderBinder<>(target, finder, source);
  }
}
