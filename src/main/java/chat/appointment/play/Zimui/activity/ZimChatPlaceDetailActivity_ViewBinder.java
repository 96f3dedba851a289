package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimChatPlaceDetailActivity_ViewBinder implements ViewBinder<ZimChatPlaceDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimChatPlaceDetailActivity target, Object source) {
    // ButterKnife entry point. Binding and unbinding are delegated to
    // ZimChatPlaceDetailActivityBinding.
    return new ZimChatPlaceDetailActivityBinding<>(target, finder, source);
  }
}
