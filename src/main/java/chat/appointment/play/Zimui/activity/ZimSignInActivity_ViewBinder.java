package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for ZimSignInActivity: bind passes the target, finder and source to
 * SignInActivityUnbinder and returns it as the Unbinder.
 */
public final class ZimSignInActivity_ViewBinder implements ViewBinder<ZimSignInActivity> {
  @Override public Unbinder bind(Finder finder, ZimSignInActivity target, Object source) {
    return new SignInActivityUnbinder<>(target, finder, source);
  }
}
