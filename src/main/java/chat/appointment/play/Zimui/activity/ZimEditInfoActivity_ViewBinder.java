/*
 * Supplies ButterKnife with a ZimEditInfoBinding built from the target activity, the view finder
 * and the source object.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimEditInfoActivity_ViewBinder
    implements ViewBinder<ZimEditInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimEditInfoActivity target, Object source) {
    return new ZimEditInfoBinding<>(target, finder, source);
  }
}
