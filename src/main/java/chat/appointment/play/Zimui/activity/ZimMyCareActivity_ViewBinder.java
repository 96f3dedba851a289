/*
 * Binds ZimMyCareActivity's views by returning a MyCareActivityUnbinder built from the target,
 * finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyCareActivity_ViewBinder implements ViewBinder<ZimMyCareActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyCareActivity target, Object source) {
    return new MyCareActivityUnbinder<>(target, finder, source);
  }
}
