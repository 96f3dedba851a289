/*
 * Gives ButterKnife a ViewBinder for ZimCoinActivity; bind returns a new CoinActivityUnbinder
 * built from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimCoinActivity_ViewBinder implements ViewBinder<ZimCoinActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimCoinActivity target, Object source) {
    return new CoinActivityUnbinder<>(target, finder, source);
  }
}
