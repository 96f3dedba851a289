/*
 * Serves as ButterKnife's binder for ZimVideoListActivity: bind builds a VideoListActivityBinding
 * over the source and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimVideoListActivity_ViewBinder implements ViewBinder<ZimVideoListActivity> {
    @Override
    public Unbinder bind(Finder finder, ZimVideoListActivity target, Object source) {
        return new VideoListActivityBinding<>(target, finder, source);
    }
}
