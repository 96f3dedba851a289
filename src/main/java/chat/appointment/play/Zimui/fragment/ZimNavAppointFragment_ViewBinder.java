/*
 * ButterKnife binder for ZimNavAppointFragment: bind passes target, finder and source to a new
 * ZimNavAppointFragmentUnbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavAppointFragment_ViewBinder implements ViewBinder<ZimNavAppointFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavAppointFragment target, Object source) {
    return new ZimNavAppointFragmentUnbinder<>(target, finder, source);
  }
}
