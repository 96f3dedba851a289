/*
 * ButterKnife binder for ZimAnchorInfoFragment: bind passes target, finder and source to a new
 * ZimAnchorInfoFragmentUnbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimAnchorInfoFragment_ViewBinder implements ViewBinder<ZimAnchorInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimAnchorInfoFragment target, Object source) {
    return new ZimAnchorInfoFragmentUnbinder<>(target, finder, source);
  }
}
