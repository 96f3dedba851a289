/*
 * Lets ButterKnife bind ZimChatManagerActivity's annotated views by delegating to
 * ZimChatManagerActivityBinding with the given finder and source.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimChatManagerActivity_ViewBinder implements ViewBinder<ZimChatManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimChatManagerActivity target, Object source) {
    return new ZimChatManagerActivityBinding<>(target, finder, source);
  }
}
