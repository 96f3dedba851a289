/*
 * Gives ButterKnife a ViewBinder for ZimCommissionActivity; bind returns a new
 * CommissionActivityUnbinder built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimCommissionActivity_ViewBinder implements ViewBinder<ZimCommissionActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimCommissionActivity target, Object source) {
    return new CommissionActivityUnbinder<>(target, finder, source);
  }
}
