/*
 * Looks up fourteen views of a ZimVideoChatViewActivity in one pass, storing each in a field of
 * the activity, and unbind sets them all to null. The binding sets no listeners, so it keeps no
 * view references of its own and unbind only touches the activity's fields. Lookups run in the
 * order written. The first missing or mistyped id aborts construction with IllegalStateException,
 * which leaves the fields assigned before it in place.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.wang.avi.AVLoadingIndicatorView;

public class VideoChatViewActivityBinding<T extends ZimVideoChatViewActivity> implements Unbinder {
    protected T target;

    public VideoChatViewActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", ImageView.class);
        target.txt_cancel = finder.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
        target.acceptController = finder.findRequiredViewAsType(source, R.id.acceptController, "field 'acceptController'", LinearLayout.class);
        target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
        // AVLoadingIndicatorView comes from an external library and is type-checked like the
        // platform widgets; a layout with a different view class under this id fails here.
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
        target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);

        // photo, name and photo_small are the same ids GrabChatActivityBinding uses; each binding
        // looks them up in its own source.
        target.mPeerPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPeerPhoto'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mGift = finder.findRequiredViewAsType(source, R.id.gift, "field 'mGift'", ImageView.class);
        target.callTime = finder.findRequiredViewAsType(source, R.id.call_time_calc, "field 'callTime'", TextView.class);
        target.controlPanel = finder.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
        target.mPhotoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'mPhotoSmall'", ImageView.class);
        target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Each field assigned in the constructor is cleared here, so a field added to one list
            // needs a matching line in the other.
            target.tips = null;
            target.btn_cancel = null;
            target.txt_cancel = null;
            target.acceptController = null;
            target.videoCover = null;
            target.loading = null;
            target.loadingTips = null;
            target.mPeerPhoto = null;
            target.mName = null;
            target.mGift = null;
            target.callTime = null;
            target.controlPanel = null;
            target.mPhotoSmall = null;
            target.noMoneyTip = null;

            this.target = null;
        }
    }
}
