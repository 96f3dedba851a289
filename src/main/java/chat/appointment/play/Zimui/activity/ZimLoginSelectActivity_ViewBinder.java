/*
 * Lets ButterKnife.bind attach ZimLoginSelectActivity's views and click handlers by creating a
 * ZimLoginSelectActivityBinding for the given source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimLoginSelectActivity_ViewBinder implements ViewBinder<ZimLoginSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimLoginSelectActivity target, Object source) {
    return new ZimLoginSelectActivityBinding<>(target, finder, source);
  }
}
