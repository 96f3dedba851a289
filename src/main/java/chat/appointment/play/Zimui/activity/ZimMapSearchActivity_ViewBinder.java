/*
 * Lets ButterKnife bind a ZimMapSearchActivity: each bind call builds a new
 * ZimMapSearchActivityBinding over target and source and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMapSearchActivity_ViewBinder implements ViewBinder<ZimMapSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMapSearchActivity target, Object source) {
    return new ZimMapSearchActivityBinding<>(target, finder, source);
  }
}
