/*
 * Connects ZimRealAnchorDetailActivity's fields to its inflated layout and routes four clickable
 * views to one handler. Three views are both fields and click targets, and back is a click target
 * with no field. The four clicked views are also kept in this binding's own fields, because unbind
 * must remove their listeners after the activity's fields are already null. Construction needs
 * every id to be present in source, and unbind may be called only once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 31 views that ZimRealAnchorDetailActivity declares with @BindView and sends clicks on
 * its 4 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class ZimRealAnchorDetailActivity_Unbinder<T extends ZimRealAnchorDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listeners. They point at the same views as tvVipater,
     * chatVipater and imShowMenu, and at the back view, which has no field in the activity.
     */
    private View btnVipAfterChatTView;
    private View btnVipAfterChatVView;
    private View showMenuView;
    private View backView;

    /**
     * target is final so the anonymous listeners can capture it. They call it directly rather than
     * through this.target, which is why unbind must remove the listeners and not just clear the
     * field.
     */
    public ZimRealAnchorDetailActivity_Unbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Several fields take ids with other names (realBg from real_img_bg, galleryPager from vp,
        // videoEnter from fl_video_enter, personalSign from personal_sign), so a renamed id must
        // be changed here as well.
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
        target.realBg = finder.findRequiredViewAsType(source, R.id.real_img_bg, "field 'realBg'", ImageView.class);
        target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
        target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
        target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
        target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
        target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
        target.galleryPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'galleryPager'", ViewPager.class);
        target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
        target.viewVideo = finder.findRequiredViewAsType(source, R.id.viewVideo, "field 'viewVideo'", View.class);
        target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
        target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
        target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
        // The view is looked up once as a plain View, so the same instance serves as the field
        // after castView and as the click target. castView fails with an error naming tvVipater if
        // the view is not a TextView.
        view = finder.findRequiredView(source, R.id.btn_vip_after_chat_t, "field 'tvVipater' and method 'onClick'");
        target.tvVipater = finder.castView(view, R.id.btn_vip_after_chat_t, "field 'tvVipater'", TextView.class);
        btnVipAfterChatTView = view;
        // All four listeners call the same onClick, so the activity must tell the sources apart by
        // the id of v. The debouncing base class ignores clicks that follow one another too
        // quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_vip_after_chat_v, "field 'chatVipater' and method 'onClick'");
        target.chatVipater = finder.castView(view, R.id.btn_vip_after_chat_v, "field 'chatVipater'", TextView.class);
        btnVipAfterChatVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // imShowMenu must be an ImageView, unlike the two TextView buttons above. The error
        // description names both the field and onClick, so a missing id can be traced to either.
        view = finder.findRequiredView(source, R.id.show_menu, "field 'imShowMenu' and method 'onClick'");
        target.imShowMenu = finder.castView(view, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
        showMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
        target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
        target.llview = finder.findRequiredViewAsType(source, R.id.ll_view, "field 'llview'", View.class);
        target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
        target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
        target.llName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
        target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", ImageView.class);
        target.mDistance = finder.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
        target.llOnline = finder.findRequiredViewAsType(source, R.id.ll_online, "field 'llOnline'", LinearLayout.class);
        target.mLabelRv = finder.findRequiredViewAsType(source, R.id.label_rv, "field 'mLabelRv'", RecyclerView.class);
        target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
        // back is only a click target: its description names just the method, and no activity
        // field is set for it.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here; without this check, it would fail on the listener views
        // below, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The 31 view fields are nulled first, while the four clicked views stay reachable through
        // this binding's own fields for the steps below.
        target.photo = null;
        target.video_on = null;
        target.realBg = null;
        target.voice_on = null;
        target.phone_on = null;
        target.name = null;
        target.identity_on = null;
        target.personalSign = null;
        target.constellation = null;
        target.scrollContainer = null;
        target.galleryPager = null;
        target.videoContainer = null;
        target.viewVideo = null;
        target.noVideo = null;
        target.noVideoTip = null;
        target.videoEnter = null;
        target.tvVipater = null;
        target.chatVipater = null;
        target.imShowMenu = null;
        target.flVideo = null;
        target.ll_label = null;
        target.llview = null;
        target.ll_video_container = null;
        target.ll_anchor_detail = null;
        target.llName = null;
        target.mAttention = null;
        target.mDistance = null;
        target.llOnline = null;
        target.mLabelRv = null;
        target.age = null;
        target.height = null;

        // Detaching the listeners drops the activity reference each one captured, so the views no
        // longer call onClick after teardown.
        btnVipAfterChatTView.setOnClickListener(null);
        btnVipAfterChatTView = null;
        btnVipAfterChatVView.setOnClickListener(null);
        btnVipAfterChatVView = null;
        showMenuView.setOnClickListener(null);
        showMenuView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
