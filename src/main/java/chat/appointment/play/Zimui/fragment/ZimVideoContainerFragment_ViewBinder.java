/*
 * Butter Knife view binder for ZimVideoContainerFragment: bind wraps the fragment, finder and
 * source view in a ZimVideoContainerFragmentBinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimVideoContainerFragment_ViewBinder implements ViewBinder<ZimVideoContainerFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimVideoContainerFragment target, Object source) {
    return new ZimVideoContainerFragmentBinder<>(target, finder, source);
  }
}
