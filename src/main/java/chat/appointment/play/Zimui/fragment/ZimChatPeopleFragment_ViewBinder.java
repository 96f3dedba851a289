/*
 * ButterKnife binder for ZimChatPeopleFragment: bind passes target, finder and source to a new
 * ZimChatPeopleFragmentUnbinder and returns it.
 */
package chat.appointment.play.Zimui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimChatPeopleFragment_ViewBinder implements ViewBinder<ZimChatPeopleFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimChatPeopleFragment target, Object source) {
    return new ZimChatPeopleFragmentUnbinder<>(target, finder, source);
  }
}
