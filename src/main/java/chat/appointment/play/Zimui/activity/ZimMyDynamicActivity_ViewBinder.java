/*
 * Binds ZimMyDynamicActivity's views by returning a MyDynamicActivityUnbinder built from the
 * target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyDynamicActivity_ViewBinder implements ViewBinder<ZimMyDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyDynamicActivity target, Object source) {
    return new MyDynamicActivityUnbinder<>(target, finder, source);
  }
}
