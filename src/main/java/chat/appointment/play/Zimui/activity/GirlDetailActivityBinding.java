/*
 * Looks up the ZimVideoListLayout of a ZimGirlDetailActivity on construction and sets that field
 * back to null on unbind; no listeners are attached.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimijkplayer.ZimVideoListLayout;

public class GirlDetailActivityBinding<T extends ZimGirlDetailActivity> implements Unbinder {
    protected T target;

    public GirlDetailActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.zimVideoListLayout = finder.findRequiredViewAsType(source, R.id.video_list_layout, "field 'zimVideoListLayout'", ZimVideoListLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.zimVideoListLayout = null;

            this.target = null;
        }
    }
}
