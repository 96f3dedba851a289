/*
 * ButterKnife entry for ZimAlbumActivity: bind builds a ZimAlbumActivityBinding from the target,
 * finder and source and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimAlbumActivity_ViewBinder implements ViewBinder<ZimAlbumActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimAlbumActivity target, Object source) {
    return new ZimAlbumActivityBinding<>(target, finder, source);
  }
}
