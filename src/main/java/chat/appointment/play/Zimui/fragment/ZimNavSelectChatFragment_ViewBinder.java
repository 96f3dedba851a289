/*
 * Passes ButterKnife's bind call for ZimNavSelectChatFragment to a new
 * ZimNavSelectChatFragmentUnbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavSelectChatFragment_ViewBinder implements ViewBinder<ZimNavSelectChatFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavSelectChatFragment target, Object source) {
    return new ZimNavSelectChatFragmentUnbinder<>(target, finder, source);
  }
}
