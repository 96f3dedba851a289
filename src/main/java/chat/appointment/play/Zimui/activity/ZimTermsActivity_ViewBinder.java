/*
 * Gives ButterKnife the binding for ZimTermsActivity by returning a ZimTermsActivityUnbinder built
 * from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimTermsActivity_ViewBinder implements ViewBinder<ZimTermsActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimTermsActivity target, Object source) {
    return new ZimTermsActivityUnbinder<>(target, finder, source);
  }
}
