/*
 * Butter Knife binder for ZimNavMyFragment: bind wraps target, finder and source in a new
 * ZimNavMyFragmentUnbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavMyFragment_ViewBinder implements ViewBinder<ZimNavMyFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavMyFragment target, Object source) {
    return new ZimNavMyFragmentUnbinder<>(target, finder, source);
  }
}
