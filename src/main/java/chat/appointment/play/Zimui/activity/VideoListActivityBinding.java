/*
 * Looks up a ZimVideoListActivity's ZimVideoListLayout under the same video_list_layout id that
 * GirlDetailActivityBinding uses, and nulls it on unbind.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimijkplayer.ZimVideoListLayout;

public class VideoListActivityBinding<T extends ZimVideoListActivity> implements Unbinder {
    protected T target;

    public VideoListActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.zimVideoListLayout = finder.findRequiredViewAsType(source, R.id.video_list_layout, "field 'zimVideoListLayout'", ZimVideoListLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.zimVideoListLayout = null;

            this.target = null;
        }
    }
}
