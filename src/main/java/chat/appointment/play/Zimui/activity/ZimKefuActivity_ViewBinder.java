/*
 * Lets ButterKnife.bind attach ZimKefuActivity's views and click handlers by creating a
 * ZimKefuActivityBinding for the given source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimKefuActivity_ViewBinder implements ViewBinder<ZimKefuActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimKefuActivity target, Object source) {
    return new ZimKefuActivityBinding<>(target, finder, source);
  }
}
