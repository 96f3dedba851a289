package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife the binding for ZimVIPActivity by returning a VIPActivityBinding built from
 * the target, finder and source.
 */
public final class ZimVIPActivity_ViewBinder implements ViewBinder<ZimVIPActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimVIPActivity target, Object source) {
    return new VIPActivityBinding<>(target, finder, source);
  }
}
