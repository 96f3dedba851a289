/*
 * Connects the anchor detail activity to its layout: the constructor walks the view tree in source
 * in a fixed order, storing typed views on the target and giving twelve views a debouncing
 * listener that forwards to target.onClick. Seven of the clickable views also fill target fields,
 * while five are reached only through this class. unbind first nulls every target field, then
 * detaches the twelve listeners, then clears target, which makes any later call throw.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimTabLayoutAnchorView;

/**
 * Binds the 44 views that ZimAnchorDetailActivity declares with @BindView and sends clicks on its
 * 12 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class ZimAnchorDetailActivityUnbinder<T extends ZimAnchorDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; nulling it is the only mark that the bindings are
     * cleared.
     */
    protected T target;

    /**
     * One field per listened view, in constructor order, so unbind can remove each listener even
     * for views the target never stores.
     */
    private View btnVipAfterChatTView;
    private View btnVipAfterChatVView;
    private View attentionView;
    private View showMenuView;
    private View hiFlView;
    private View textChatView;
    private View llAppointView;
    private View backView;
    private View wantIvView;
    private View contentView;
    private View flDynamicView;
    private View flDynamicIvView;

    /**
     * Any missing or mistyped view throws partway through; fields and listeners set before that
     * point stay on the target and its views, and no unbinder exists to undo them.
     */
    public ZimAnchorDetailActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, or only a listener.
        View view;
        // galleryPager comes from id vp and mViewPager further down from anchor_vp; both are
        // ViewPager fields.
        target.galleryPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'galleryPager'", ViewPager.class);
        target.flChat = finder.findRequiredViewAsType(source, R.id.flChat, "field 'flChat'", FrameLayout.class);
        target.ivChatRight = finder.findRequiredViewAsType(source, R.id.ivChatRight, "field 'ivChatRight'", ImageView.class);
        target.ivWantPlace = finder.findRequiredViewAsType(source, R.id.ivWantPlace, "field 'ivWantPlace'", ImageView.class);
        target.tvWantPlaceName = finder.findRequiredViewAsType(source, R.id.tvWantPlaceName, "field 'tvWantPlaceName'", TextView.class);
        target.tvWantPlaceAddress = finder.findRequiredViewAsType(source, R.id.tvWantPlaceAddress, "field 'tvWantPlaceAddress'", TextView.class);
        target.llWantPlace = finder.findRequiredViewAsType(source, R.id.llWantPlace, "field 'llWantPlace'", LinearLayout.class);
        // vipAgo and vipAfter come from ids ll_vip_ago and ll_vip_after and must both be
        // LinearLayouts.
        target.vipAgo = finder.findRequiredViewAsType(source, R.id.ll_vip_ago, "field 'vipAgo'", LinearLayout.class);
        target.vipAfter = finder.findRequiredViewAsType(source, R.id.ll_vip_after, "field 'vipAfter'", LinearLayout.class);
        // This view both fills tvVipater and is clickable, so it is looked up once untyped and
        // then cast; the text appears in the error if it is missing.
        view = finder.findRequiredView(source, R.id.btn_vip_after_chat_t, "field 'tvVipater' and method 'onClick'");
        target.tvVipater = finder.castView(view, R.id.btn_vip_after_chat_t, "field 'tvVipater'", TextView.class);
        btnVipAfterChatTView = view;
        // DebouncingOnClickListener lets the first click through and ignores others, on any
        // debouncing listener, until its posted re-enable task runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twelve listeners call the same onClick, which receives the clicked view as
                // its only clue to which one fired.
                target.onClick(v);
            }
        });
        // chatVipater takes the view at btn_vip_after_chat_v, the counterpart of
        // btn_vip_after_chat_t above; both forward to the same onClick.
        view = finder.findRequiredView(source, R.id.btn_vip_after_chat_v, "field 'chatVipater' and method 'onClick'");
        target.chatVipater = finder.castView(view, R.id.btn_vip_after_chat_v, "field 'chatVipater'", TextView.class);
        btnVipAfterChatVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as ImageView; a layout that puts another class at anchor_online makes this throw.
        target.mOnlineStatusIv = finder.findRequiredViewAsType(source, R.id.anchor_online, "field 'mOnlineStatusIv'", ImageView.class);
        view = finder.findRequiredView(source, R.id.attention, "field 'mAttention' and method 'onClick'");
        // mAttention must be a RelativeLayout at id attention, since castView checks the class.
        target.mAttention = finder.castView(view, R.id.attention, "field 'mAttention'", RelativeLayout.class);
        attentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.dynamicPhoto = finder.findRequiredViewAsType(source, R.id.dynamic_photo, "field 'dynamicPhoto'", ImageView.class);
        // ll_video_container is cast to ImageView, so the layout must hold an ImageView or a
        // subclass at that id.
        target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", ImageView.class);
        target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
        // Bound as a plain View, so any view class passes the check.
        target.mDynamicView = finder.findRequiredViewAsType(source, R.id.dynamic_view, "field 'mDynamicView'", View.class);
        target.placeFl = finder.findRequiredViewAsType(source, R.id.placeFl, "field 'placeFl'", FrameLayout.class);
        target.tag_txt_1 = finder.findRequiredViewAsType(source, R.id.tag_txt_1, "field 'tag_txt_1'", TextView.class);
        target.tag_txt_2 = finder.findRequiredViewAsType(source, R.id.tag_txt_2, "field 'tag_txt_2'", TextView.class);
        target.tag_txt_3 = finder.findRequiredViewAsType(source, R.id.tag_txt_3, "field 'tag_txt_3'", TextView.class);
        // ll_fans is a TextView at id ll_fans_num, and tvAttention one at ll_attention_num.
        target.ll_fans = finder.findRequiredViewAsType(source, R.id.ll_fans_num, "field 'll_fans'", TextView.class);
        target.tvAttention = finder.findRequiredViewAsType(source, R.id.ll_attention_num, "field 'tvAttention'", TextView.class);
        target.tvNoMarry = finder.findRequiredViewAsType(source, R.id.tvNoMarry, "field 'tvNoMarry'", TextView.class);
        // imShowMenu must be an ImageView; its listener goes on the same instance that is stored
        // in the field.
        view = finder.findRequiredView(source, R.id.show_menu, "field 'imShowMenu' and method 'onClick'");
        target.imShowMenu = finder.castView(view, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
        showMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The app's own ZimTabLayoutAnchorView must be the class at anchor_tablayout, or the cast
        // fails.
        target.mTabLayoutView = finder.findRequiredViewAsType(source, R.id.anchor_tablayout, "field 'mTabLayoutView'", ZimTabLayoutAnchorView.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.anchor_vp, "field 'mViewPager'", ViewPager.class);
        target.llName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
        target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
        target.bottom_km = finder.findRequiredViewAsType(source, R.id.bottom_km, "field 'bottom_km'", TextView.class);
        target.btn_layout_txt = finder.findRequiredViewAsType(source, R.id.btn_layout_txt, "field 'btn_layout_txt'", TextView.class);
        target.btn_layout = finder.findRequiredViewAsType(source, R.id.btn_layout, "field 'btn_layout'", RelativeLayout.class);
        // hiFl, text_chat and appointLinear below follow the same pattern: one untyped lookup, one
        // cast into the field, one listener.
        view = finder.findRequiredView(source, R.id.hiFl, "field 'hiFl' and method 'onClick'");
        target.hiFl = finder.castView(view, R.id.hiFl, "field 'hiFl'", FrameLayout.class);
        hiFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.text_chat, "field 'text_chat' and method 'onClick'");
        target.text_chat = finder.castView(view, R.id.text_chat, "field 'text_chat'", RelativeLayout.class);
        textChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // appointLinear is a LinearLayout, so its listener fires for taps anywhere inside it that
        // its children do not consume.
        view = finder.findRequiredView(source, R.id.ll_appoint, "field 'appointLinear' and method 'onClick'");
        target.appointLinear = finder.castView(view, R.id.ll_appoint, "field 'appointLinear'", LinearLayout.class);
        llAppointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four appoint_ text views are stored without a listener of their own.
        target.appointContent = finder.findRequiredViewAsType(source, R.id.appoint_content, "field 'appointContent'", TextView.class);
        target.appointAddress = finder.findRequiredViewAsType(source, R.id.appoint_address, "field 'appointAddress'", TextView.class);
        target.appointKm = finder.findRequiredViewAsType(source, R.id.appoint_km, "field 'appointKm'", TextView.class);
        target.appointDate = finder.findRequiredViewAsType(source, R.id.appoint_date, "field 'appointDate'", TextView.class);
        target.voiceFl = finder.findRequiredViewAsType(source, R.id.voiceFl, "field 'voiceFl'", FrameLayout.class);
        target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
        // From here on the views get listeners but no target field, so the private references are
        // their only handle.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.want_iv, "method 'onClick'");
        wantIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // R.id.content is the app's id from its own R class, not android.R.id.content.
        view = finder.findRequiredView(source, R.id.content, "method 'onClick'");
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_dynamic, "method 'onClick'");
        flDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_dynamic_iv and fl_dynamic above both forward to onClick; the activity sees them as
        // two separate views.
        view = finder.findRequiredView(source, R.id.fl_dynamic_iv, "method 'onClick'");
        flDynamicIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Order: target fields, then listeners, then target; the guard must stay first so a second
     * call throws before touching any nulled reference.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // Thrown on a repeat call, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each of the 44 fields set in the constructor is nulled; a field added there without a
        // matching line here would keep its view after unbind.
        target.galleryPager = null;
        target.flChat = null;
        target.ivChatRight = null;
        target.ivWantPlace = null;
        target.tvWantPlaceName = null;
        target.tvWantPlaceAddress = null;
        target.llWantPlace = null;
        target.vipAgo = null;
        target.vipAfter = null;
        target.tvVipater = null;
        target.chatVipater = null;
        target.mOnlineStatusIv = null;
        target.mAttention = null;
        target.dynamicPhoto = null;
        target.ll_video_container = null;
        target.fl_dynamic_photo = null;
        target.mDynamicView = null;
        target.placeFl = null;
        target.tag_txt_1 = null;
        target.tag_txt_2 = null;
        target.tag_txt_3 = null;
        target.ll_fans = null;
        target.tvAttention = null;
        target.tvNoMarry = null;
        target.imShowMenu = null;
        target.mTabLayoutView = null;
        target.mViewPager = null;
        target.llName = null;
        target.name = null;
        target.age = null;
        target.constellation = null;
        target.height = null;
        target.bottom_km = null;
        target.btn_layout_txt = null;
        target.btn_layout = null;
        target.hiFl = null;
        target.text_chat = null;
        target.appointLinear = null;
        target.appointContent = null;
        target.appointAddress = null;
        target.appointKm = null;
        target.appointDate = null;
        target.voiceFl = null;
        target.scrollContainer = null;

        // Listeners are removed through the private references, which stay non-null from
        // construction until this point; removing them frees the captured target.
        btnVipAfterChatTView.setOnClickListener(null);
        btnVipAfterChatTView = null;
        btnVipAfterChatVView.setOnClickListener(null);
        btnVipAfterChatVView = null;
        attentionView.setOnClickListener(null);
        attentionView = null;
        showMenuView.setOnClickListener(null);
        showMenuView = null;
        hiFlView.setOnClickListener(null);
        hiFlView = null;
        textChatView.setOnClickListener(null);
        textChatView = null;
        llAppointView.setOnClickListener(null);
        llAppointView = null;
        backView.setOnClickListener(null);
        backView = null;
        wantIvView.setOnClickListener(null);
        wantIvView = null;
        contentView.setOnClickListener(null);
        contentView = null;
        flDynamicView.setOnClickListener(null);
        flDynamicView = null;
        flDynamicIvView.setOnClickListener(null);
        flDynamicIvView = null;

        // Last step, so the guard above fails for any later call.
        this.target = null;
    }
}
