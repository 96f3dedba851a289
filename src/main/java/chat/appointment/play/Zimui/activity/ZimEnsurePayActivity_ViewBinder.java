/*
 * Links ZimEnsurePayActivity to ButterKnife by creating an EnsurePayActivityBinding from the
 * finder, target and source on each bind call and returning it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimEnsurePayActivity_ViewBinder implements ViewBinder<ZimEnsurePayActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimEnsurePayActivity target, Object source) {
    return new EnsurePayActivityBinding<>(target, finder, source);
  }
}
