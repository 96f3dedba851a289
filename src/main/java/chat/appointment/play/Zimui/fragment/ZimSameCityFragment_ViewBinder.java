/*
 * Butter Knife view binder for ZimSameCityFragment: bind wraps the fragment, finder and source
 * view in a ZimSameCityFragmentBinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimSameCityFragment_ViewBinder implements ViewBinder<ZimSameCityFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimSameCityFragment target, Object source) {
    return new ZimSameCityFragmentBinder<>(target, finder, source);
  }
}
