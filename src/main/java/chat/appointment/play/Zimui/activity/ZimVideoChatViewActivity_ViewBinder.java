package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife the binding for ZimVideoChatViewActivity by returning a new
 * VideoChatViewActivityBinding built from the target activity, the finder and the source object.
 */
public final class ZimVideoChatViewActivity_ViewBinder implements ViewBinder<ZimVideoChatViewActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimVideoChatViewActivity target, Object source) {
    return new VideoChatViewActivityBinding<>(target, finder, source);
  }
}
