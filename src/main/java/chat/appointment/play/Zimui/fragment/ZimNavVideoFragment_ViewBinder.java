/*
 * Butter Knife view binder for ZimNavVideoFragment: bind wraps the fragment, finder and source
 * view in a NavVideoUnbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavVideoFragment_ViewBinder implements ViewBinder<ZimNavVideoFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavVideoFragment target, Object source) {
    return new NavVideoUnbinder<>(target, finder, source);
  }
}
