package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimImagePreviewActivity_ViewBinder implements ViewBinder<ZimImagePreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimImagePreviewActivity target, Object source) {
    return new ZimImagePreviewActivityBinding<>(target, finder, source);
  }
}
