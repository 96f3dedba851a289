/*
 * Butter Knife binder for ZimNavMyFragment2: bind wraps target, finder and source in a new
 * ZimNavMyFragment2Unbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavMyFragment2_ViewBinder implements ViewBinder<ZimNavMyFragment2> {
  @Override
  public Unbinder bind(Finder finder, ZimNavMyFragment2 target, Object source) {
    return new ZimNavMyFragment2Unbinder<>(target, finder, source);
  }
}
