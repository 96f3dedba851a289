package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimGirlRegisterActivity_ViewBinder implements ViewBinder<ZimGirlRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimGirlRegisterActivity target, Object source) {
    return new GirlRegisterActivityBinding<>(target, finder, source);
  }

}
