/*
 * Lets ButterKnife bind ZimChatPeopleDetailActivity's annotated views by delegating to
 * ZimChatPeopleDetailActivityBinding with the given finder and source object.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimChatPeopleDetailActivity_ViewBinder implements ViewBinder<ZimChatPeopleDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimChatPeopleDetailActivity target, Object source) {
    return new ZimChatPeopleDetailActivityBinding<>(target, finder, source);
  }
}
