package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimHandleFeeActivity_ViewBinder implements ViewBinder<ZimHandleFeeActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimHandleFeeActivity target, Object source) {
    return new ZimHandleFeeActivityBinding<>(target, finder, source);
  }
}
