/*
 * Gives ButterKnife a ViewBinder for ZimClipImageActivity; bind returns a new
 * ClipImageActivityUnbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimClipImageActivity_ViewBinder implements ViewBinder<ZimClipImageActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimClipImageActivity target, Object source) {
    return new ClipImageActivityUnbinder<>(target, finder, source);
  }
}
