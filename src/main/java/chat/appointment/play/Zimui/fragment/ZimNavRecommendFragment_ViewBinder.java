/*
 * Passes ButterKnife's bind call for ZimNavRecommendFragment to a new
 * ZimNavRecommendFragmentUnbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavRecommendFragment_ViewBinder implements ViewBinder<ZimNavRecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavRecommendFragment target, Object source) {
    return new ZimNavRecommendFragmentUnbinder<>(target, finder, source);
  }
}
