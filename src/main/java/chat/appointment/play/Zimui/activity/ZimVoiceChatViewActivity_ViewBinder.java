/*
 * Serves as ButterKnife's binder for ZimVoiceChatViewActivity: bind creates the
 * ZimVoiceChatViewActivityBinding that fills its eighteen view fields, and returns it as the
 * Unbinder that later releases them.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimVoiceChatViewActivity_ViewBinder implements ViewBinder<ZimVoiceChatViewActivity> {
    @Override
    public Unbinder bind(Finder finder, ZimVoiceChatViewActivity target, Object source) {
        return new ZimVoiceChatViewActivityBinding<>(target, finder, source);
    }
}
