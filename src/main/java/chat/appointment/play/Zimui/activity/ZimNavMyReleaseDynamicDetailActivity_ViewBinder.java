/*
 * Butter Knife view binder for ZimNavMyReleaseDynamicDetailActivity; bind returns a
 * MyReleaseDetailBinder built from the given target, finder and source as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavMyReleaseDynamicDetailActivity_ViewBinder implements ViewBinder<ZimNavMyReleaseDynamicDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimNavMyReleaseDynamicDetailActivity target, Object source) {
    return new MyReleaseDetailBinder<>(target, finder, source);
  }
}
