package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for ZimTelFeeActivity: bind passes the target, finder and source to
 * TelFeeActivityUnbinder and returns it as the Unbinder.
 */
public final class ZimTelFeeActivity_ViewBinder implements ViewBinder<ZimTelFeeActivity> {
  @Override public Unbinder bind(Finder finder, ZimTelFeeActivity target, Object source) {
    return new TelFeeActivityUnbinder<>(target, finder, source);
  }
}
