/*
 * Hands ButterKnife's bind call for ZimNavHomeFragment to a new ZimNavHomeFragmentUnbinder built
 * from the target, finder and source.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavHomeFragment_ViewBinder implements ViewBinder<ZimNavHomeFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavHomeFragment target, Object source) {
    return new ZimNavHomeFragmentUnbinder<>(target, finder, source);
  }
}
