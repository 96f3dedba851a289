/*
 * Gives ButterKnife a ZimBegChatActivityUnbinder built from the target, finder and source it
 * receives.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimBegChatActivity_ViewBinder implements ViewBinder<ZimBegChatActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimBegChatActivity target, Object source) {
    return new ZimBegChatActivityUnbinder<>(target, finder, source);
  }
}
