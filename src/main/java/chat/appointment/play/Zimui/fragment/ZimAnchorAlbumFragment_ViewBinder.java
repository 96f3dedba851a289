/*
 * ButterKnife binder for ZimAnchorAlbumFragment: bind passes target, finder and source to a new
 * ZimAnchorAlbumFragmentUnbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimAnchorAlbumFragment_ViewBinder implements ViewBinder<ZimAnchorAlbumFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimAnchorAlbumFragment target, Object source) {
    return new ZimAnchorAlbumFragmentUnbinder<>(target, finder, source);
  }
}
