package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimHomeActivity_ViewBinder implements ViewBinder<ZimHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimHomeActivity target, Object source) {
    return new ZimHomeActivityBinding<>(target, finder, source);
  }
}
