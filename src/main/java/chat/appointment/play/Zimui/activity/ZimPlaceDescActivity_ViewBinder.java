/*
 * Lets ButterKnife bind ZimPlaceDescActivity by returning a ZimPlaceDescActivity_Unbinder built
 * from the target, finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimPlaceDescActivity_ViewBinder implements ViewBinder<ZimPlaceDescActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimPlaceDescActivity target, Object source) {
    return new ZimPlaceDescActivity_Unbinder<>(target, finder, source);
  }
}
