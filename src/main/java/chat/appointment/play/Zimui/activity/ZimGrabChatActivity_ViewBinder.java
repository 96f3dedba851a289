package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimGrabChatActivity_ViewBinder implements ViewBinder<ZimGrabChatActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimGrabChatActivity target, Object source) {
    return new GrabChatActivityBinding<>(target, finder, source);
  }

}
