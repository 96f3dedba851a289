/*
 * ButterKnife binding for the profile tab fragment: the constructor finds each view in source,
 * stores the typed view on the target's field, and for clickable ids installs a debouncing
 * listener that forwards to target.onClick, so that one method tells all clicks apart by view id.
 * Each clickable view is also kept in a private field of this object, because unbind nulls the
 * target's fields first and still needs those views afterwards to remove their listeners. The
 * constructor runs once against a fully inflated layout, and unbind may follow only once.
 */
package chat.appointment.play.Zimui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 23 views that ZimNavMyFragment2 declares with @BindView and sends clicks on its
 * 24 @OnClick ids to onClick. The @OnClick names some ids by number; they are
 * the ids res/values/public.xml pins, used here by name (2131231485 is R.id.photo). unbind
 * clears the fields and listeners, then the target.
 */
public class ZimNavMyFragment2Unbinder<T extends ZimNavMyFragment2> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    protected T target;

    /**
     * The raw views that carry a click listener, one per clickable id, including ids that have no
     * target field; unbind needs them to detach the listeners.
     */
    private View photoView;
    private View fanNumView;
    private View attentionNumView;
    private View signInView;
    private View llVipView;
    private View llCoinView;
    private View flGift5View;
    private View flGift1View;
    private View flGift3View;
    private View flGift6View;
    private View flGift2View;
    private View contactView;
    private View llLookmeView;
    private View llSettingView;
    private View flEditView;
    private View llAlbumView;
    private View attentionTxtView;
    private View fanTxtView;
    private View llDynamicView;
    private View llMyCareView;
    private View flGift33View;
    private View flGift11View;
    private View rightDetailsView;
    private View flGift22View;

    /**
     * target is final so the anonymous listeners can call target.onClick; each listener therefore
     * holds the fragment until unbind removes it from its view.
     */
    public ZimNavMyFragment2Unbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for every clickable id: found once as a plain View, then cast for the field,
        // stored here and given its listener.
        View view;
        // findRequiredView throws if R.id.photo is absent from source; the quoted text names the
        // field and method in that error.
        view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
        // castView throws if the found view is not an ImageView, so the layout and the field type
        // must agree.
        target.photo = finder.castView(view, R.id.photo, "field 'photo'", ImageView.class);
        photoView = view;
        // DebouncingOnClickListener suppresses rapid repeat taps across all bound views and hands
        // accepted ones to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener below makes this same call, so target.onClick must switch on
                // v.getId() to act.
                target.onClick(v);
            }
        });
        // fan_num and attention_num follow the photo pattern: their TextViews are stored and their
        // clicks sent to the shared onClick.
        view = finder.findRequiredView(source, R.id.fan_num, "field 'fanNum' and method 'onClick'");
        target.fanNum = finder.castView(view, R.id.fan_num, "field 'fanNum'", TextView.class);
        fanNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.attention_num, "field 'attentionNum' and method 'onClick'");
        target.attentionNum = finder.castView(view, R.id.attention_num, "field 'attentionNum'", TextView.class);
        attentionNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views: found and typed in one step, with no listener and no private copy,
        // so unbind only nulls their fields.
        target.id = finder.findRequiredViewAsType(source, R.id.userid, "field 'id'", TextView.class);
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.myAppointment = finder.findRequiredViewAsType(source, R.id.lookme_label, "field 'myAppointment'", ImageView.class);
        target.myDynamic = finder.findRequiredViewAsType(source, R.id.my_dynamic_new, "field 'myDynamic'", ImageView.class);
        target.myCareNew = finder.findRequiredViewAsType(source, R.id.my_care_new, "field 'myCareNew'", ImageView.class);
        target.coinNum = finder.findRequiredViewAsType(source, R.id.corn_num, "field 'coinNum'", TextView.class);
        // The field name sign_in is used as written; its view is found, cast to TextView and made
        // clickable like photo.
        view = finder.findRequiredView(source, R.id.sign_in, "field 'sign_in' and method 'onClick'");
        target.sign_in = finder.castView(view, R.id.sign_in, "field 'sign_in'", TextView.class);
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // vip1 and vip0 get fields but no listener, so taps on them reach no handler bound here.
        target.vip1 = finder.findRequiredViewAsType(source, R.id.vip1, "field 'vip1'", LinearLayout.class);
        target.vip0 = finder.findRequiredViewAsType(source, R.id.vip0, "field 'vip0'", LinearLayout.class);
        // The field mLlVip takes its view from R.id.ll_vip; field and id names differ, so a search
        // for one will not find the other.
        view = finder.findRequiredView(source, R.id.ll_vip, "field 'mLlVip' and method 'onClick'");
        target.mLlVip = finder.castView(view, R.id.ll_vip, "field 'mLlVip'", LinearLayout.class);
        llVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_coin is clickable while ll_coin_view below is only stored, so only the first ever
        // reaches onClick.
        view = finder.findRequiredView(source, R.id.ll_coin, "field 'mLLCoin' and method 'onClick'");
        target.mLLCoin = finder.castView(view, R.id.ll_coin, "field 'mLLCoin'", LinearLayout.class);
        llCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Typed only as View, so castView here accepts any view under R.id.ll_coin_view.
        target.mLLCoinView = finder.findRequiredViewAsType(source, R.id.ll_coin_view, "field 'mLLCoinView'", View.class);
        // The gift frames are bound in the order 5, 1, 3, 6, 2; the order has no effect, as each
        // binding is independent.
        view = finder.findRequiredView(source, R.id.fl_gift_5, "field 'fl_gift_5' and method 'onClick'");
        target.fl_gift_5 = finder.castView(view, R.id.fl_gift_5, "field 'fl_gift_5'", FrameLayout.class);
        flGift5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_gift_1, "field 'fl_gift_1' and method 'onClick'");
        target.fl_gift_1 = finder.castView(view, R.id.fl_gift_1, "field 'fl_gift_1'", FrameLayout.class);
        flGift1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_gift_3, "field 'fl_gift_3' and method 'onClick'");
        target.fl_gift_3 = finder.castView(view, R.id.fl_gift_3, "field 'fl_gift_3'", FrameLayout.class);
        flGift3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_gift_6, "field 'fl_gift_6' and method 'onClick'");
        target.fl_gift_6 = finder.castView(view, R.id.fl_gift_6, "field 'fl_gift_6'", FrameLayout.class);
        flGift6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_gift_2, "field 'fl_gift_2' and method 'onClick'");
        target.fl_gift_2 = finder.castView(view, R.id.fl_gift_2, "field 'fl_gift_2'", FrameLayout.class);
        flGift2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mUnderTv is typed TextView and gets no listener.
        target.mUnderTv = finder.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'mUnderTv'", TextView.class);
        // mContact comes from R.id.contact and forwards its clicks like the views above.
        view = finder.findRequiredView(source, R.id.contact, "field 'mContact' and method 'onClick'");
        target.mContact = finder.castView(view, R.id.contact, "field 'mContact'", LinearLayout.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field mAppionment, spelled as declared, comes from R.id.ll_lookme and is typed
        // FrameLayout.
        view = finder.findRequiredView(source, R.id.ll_lookme, "field 'mAppionment' and method 'onClick'");
        target.mAppionment = finder.castView(view, R.id.ll_lookme, "field 'mAppionment'", FrameLayout.class);
        llLookmeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the ids have no field on the target: only the click listener is installed
        // and the view kept for unbind.
        view = finder.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
        llSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_edit, like ll_setting, exists only as a click source; a missing id still throws,
        // since findRequiredView is used.
        view = finder.findRequiredView(source, R.id.fl_edit, "method 'onClick'");
        flEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album, "method 'onClick'");
        llAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // attention_txt and fan_txt are click sources separate from attention_num and fan_num, so
        // onClick receives different ids for a label and its number.
        view = finder.findRequiredView(source, R.id.attention_txt, "method 'onClick'");
        attentionTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fan_txt, "method 'onClick'");
        fanTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.llDynamic, "method 'onClick'");
        llDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_care, "method 'onClick'");
        llMyCareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_gift_33, fl_gift_11 and fl_gift_22 get listeners but no fields, unlike the
        // single-digit gift frames above.
        view = finder.findRequiredView(source, R.id.fl_gift_33, "method 'onClick'");
        flGift33View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_gift_11, "method 'onClick'");
        flGift11View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // right_details is click-only as well; onClick tells it apart only by its id.
        view = finder.findRequiredView(source, R.id.right_details, "method 'onClick'");
        rightDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_gift_22, "method 'onClick'");
        flGift22View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * After this returns, every bound field on the target is null and none of the 24 clickable
     * views keeps a listener.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the 23 view fields first drops the fragment's references to the view tree.
        target.photo = null;
        target.fanNum = null;
        target.attentionNum = null;
        target.id = null;
        target.nickName = null;
        target.myAppointment = null;
        target.myDynamic = null;
        target.myCareNew = null;
        target.coinNum = null;
        target.sign_in = null;
        target.vip1 = null;
        target.vip0 = null;
        target.mLlVip = null;
        target.mLLCoin = null;
        target.mLLCoinView = null;
        target.fl_gift_5 = null;
        target.fl_gift_1 = null;
        target.fl_gift_3 = null;
        target.fl_gift_6 = null;
        target.fl_gift_2 = null;
        target.mUnderTv = null;
        target.mContact = null;
        target.mAppionment = null;

        // Each listener is removed before its view reference is dropped; otherwise the view would
        // keep the anonymous listener and, through it, the fragment.
        photoView.setOnClickListener(null);
        photoView = null;
        fanNumView.setOnClickListener(null);
        fanNumView = null;
        attentionNumView.setOnClickListener(null);
        attentionNumView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        llVipView.setOnClickListener(null);
        llVipView = null;
        llCoinView.setOnClickListener(null);
        llCoinView = null;
        flGift5View.setOnClickListener(null);
        flGift5View = null;
        flGift1View.setOnClickListener(null);
        flGift1View = null;
        flGift3View.setOnClickListener(null);
        flGift3View = null;
        flGift6View.setOnClickListener(null);
        flGift6View = null;
        flGift2View.setOnClickListener(null);
        flGift2View = null;
        contactView.setOnClickListener(null);
        contactView = null;
        llLookmeView.setOnClickListener(null);
        llLookmeView = null;
        llSettingView.setOnClickListener(null);
        llSettingView = null;
        flEditView.setOnClickListener(null);
        flEditView = null;
        llAlbumView.setOnClickListener(null);
        llAlbumView = null;
        attentionTxtView.setOnClickListener(null);
        attentionTxtView = null;
        fanTxtView.setOnClickListener(null);
        fanTxtView = null;
        llDynamicView.setOnClickListener(null);
        llDynamicView = null;
        llMyCareView.setOnClickListener(null);
        llMyCareView = null;
        flGift33View.setOnClickListener(null);
        flGift33View = null;
        flGift11View.setOnClickListener(null);
        flGift11View = null;
        rightDetailsView.setOnClickListener(null);
        rightDetailsView = null;
        flGift22View.setOnClickListener(null);
        flGift22View = null;

        // Cleared last, so the guard above rejects any later call.
        this.target = null;
    }
}
