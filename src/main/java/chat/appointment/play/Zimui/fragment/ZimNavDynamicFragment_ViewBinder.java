/*
 * Hands ButterKnife's bind call for ZimNavDynamicFragment to a new ZimNavDynamicFragmentUnbinder
 * built from the target, finder and source.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavDynamicFragment_ViewBinder implements ViewBinder<ZimNavDynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavDynamicFragment target, Object source) {
    return new ZimNavDynamicFragmentUnbinder<>(target, finder, source);
  }
}
