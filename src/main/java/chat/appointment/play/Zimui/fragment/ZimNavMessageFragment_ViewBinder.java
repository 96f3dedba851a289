/*
 * Answers ButterKnife's bind call for the message tab by creating a ZimNavMessageFragmentUnbinder,
 * which is returned so its unbind can release the views later.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavMessageFragment_ViewBinder implements ViewBinder<ZimNavMessageFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavMessageFragment target, Object source) {
    return new ZimNavMessageFragmentUnbinder<>(target, finder, source);
  }
}
