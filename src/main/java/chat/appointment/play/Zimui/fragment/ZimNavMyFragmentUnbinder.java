/*
 * Wires ZimNavMyFragment to its layout. The constructor looks each id up in source through finder
 * and stores the view in the fragment's field when it has one. For click ids it also attaches a
 * debouncing listener that hands the clicked view to target.onClick. Views that take clicks are
 * also kept in private fields so that unbind can take their listeners off. The constructor must
 * run once the layout is in place, and unbind works only once.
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
 * Binds the 16 views that ZimNavMyFragment declares with @BindView and sends clicks on its
 * 14 @OnClick ids to onClick. The @OnClick names some ids by number; they are
 * the ids res/values/public.xml pins, used here by name (2131231485 is R.id.photo). unbind
 * clears the fields and listeners, then the target.
 */
public class ZimNavMyFragmentUnbinder<T extends ZimNavMyFragment> implements Unbinder {
    /**
     * The fragment being wired; unbind sets it to null, which also marks the bindings as cleared.
     */
    protected T target;

    /**
     * One field per click id, holding the view whose listener unbind removes. For ids with no
     * fragment field (fl_edit and the ones after it), this is the only reference kept.
     */
    private View photoView;
    private View attentionNumView;
    private View fanNumView;
    private View contactView;
    private View llVipView;
    private View llCoinView;
    private View llLookmeView;
    private View flEditView;
    private View llMyCareView;
    private View fanTxtView;
    private View attentionTxtView;
    private View llSettingView;
    private View llAlbumView;
    private View llDynamicView;

    /**
     * target is final because every anonymous listener below captures it. If a required id is
     * missing from source, or a view has the wrong class, finder throws and construction stops
     * partway. The views bound before that point keep their listeners.
     */
    public ZimNavMyFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException quoting the description string when the
        // id is not found, so the string names the field and method that needed the view.
        view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
        // castView checks the found view against ImageView and throws with the field description
        // on a mismatch. The view is cast rather than looked up again because the same view also
        // gets the listener.
        target.photo = finder.castView(view, R.id.photo, "field 'photo'", ImageView.class);
        photoView = view;
        // DebouncingOnClickListener runs doClick and posts a re-enable to the view; a click that
        // comes before that post has run is ignored, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked view v to the one onClick method; v is the
                // view found for this id.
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
        view = finder.findRequiredView(source, R.id.fan_num, "field 'fanNum' and method 'onClick'");
        target.fanNum = finder.castView(view, R.id.fan_num, "field 'fanNum'", TextView.class);
        fanNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step. No private field is kept for them because there is no listener to remove.
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.id = finder.findRequiredViewAsType(source, R.id.userid, "field 'id'", TextView.class);
        target.photoBg = finder.findRequiredViewAsType(source, R.id.photo_bg, "field 'photoBg'", ImageView.class);
        view = finder.findRequiredView(source, R.id.contact, "field 'mContact' and method 'onClick'");
        target.mContact = finder.castView(view, R.id.contact, "field 'mContact'", LinearLayout.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mUnderTv = finder.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'mUnderTv'", TextView.class);
        view = finder.findRequiredView(source, R.id.ll_vip, "field 'mLlVip' and method 'onClick'");
        target.mLlVip = finder.castView(view, R.id.ll_vip, "field 'mLlVip'", LinearLayout.class);
        llVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_coin, "field 'mLLCoin' and method 'onClick'");
        target.mLLCoin = finder.castView(view, R.id.ll_coin, "field 'mLLCoin'", LinearLayout.class);
        llCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_coin_view is cast only to View, so any view class in the layout fits.
        target.mLLCoinView = finder.findRequiredViewAsType(source, R.id.ll_coin_view, "field 'mLLCoinView'", View.class);
        target.coinNum = finder.findRequiredViewAsType(source, R.id.corn_num, "field 'coinNum'", TextView.class);
        view = finder.findRequiredView(source, R.id.ll_lookme, "field 'mAppionment' and method 'onClick'");
        // ll_lookme is stored in mAppionment as a FrameLayout, unlike the LinearLayout rows around
        // it; a different view class for this id in the layout makes this cast throw.
        target.mAppionment = finder.castView(view, R.id.ll_lookme, "field 'mAppionment'", FrameLayout.class);
        llLookmeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.myAppointment = finder.findRequiredViewAsType(source, R.id.lookme_label, "field 'myAppointment'", ImageView.class);
        target.myDynamic = finder.findRequiredViewAsType(source, R.id.my_dynamic_new, "field 'myDynamic'", ImageView.class);
        target.myCareNew = finder.findRequiredViewAsType(source, R.id.my_care_new, "field 'myCareNew'", ImageView.class);
        // From here on the ids bind only the method: nothing is written to the fragment, and the
        // description says so in any missing-view error.
        view = finder.findRequiredView(source, R.id.fl_edit, "method 'onClick'");
        flEditView = view;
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
        view = finder.findRequiredView(source, R.id.fan_txt, "method 'onClick'");
        fanTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.attention_txt, "method 'onClick'");
        attentionTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
        llSettingView = view;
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
        view = finder.findRequiredView(source, R.id.llDynamic, "method 'onClick'");
        llDynamicView = view;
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
        // A second call finds target null and throws. The view fields below are non-null only
        // between the constructor and the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fragment's fields means the fragment no longer refers to the views it was
        // bound to.
        target.photo = null;
        target.attentionNum = null;
        target.fanNum = null;
        target.nickName = null;
        target.id = null;
        target.photoBg = null;
        target.mContact = null;
        target.mUnderTv = null;
        target.mLlVip = null;
        target.mLLCoin = null;
        target.mLLCoinView = null;
        target.coinNum = null;
        target.mAppionment = null;
        target.myAppointment = null;
        target.myDynamic = null;
        target.myCareNew = null;

        // Each listener holds target, so it is taken off the view before the reference is dropped;
        // otherwise a click on the view would still call onClick on the fragment.
        photoView.setOnClickListener(null);
        photoView = null;
        attentionNumView.setOnClickListener(null);
        attentionNumView = null;
        fanNumView.setOnClickListener(null);
        fanNumView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        llVipView.setOnClickListener(null);
        llVipView = null;
        llCoinView.setOnClickListener(null);
        llCoinView = null;
        llLookmeView.setOnClickListener(null);
        llLookmeView = null;
        flEditView.setOnClickListener(null);
        flEditView = null;
        llMyCareView.setOnClickListener(null);
        llMyCareView = null;
        fanTxtView.setOnClickListener(null);
        fanTxtView = null;
        attentionTxtView.setOnClickListener(null);
        attentionTxtView = null;
        llSettingView.setOnClickListener(null);
        llSettingView = null;
        llAlbumView.setOnClickListener(null);
        llAlbumView = null;
        llDynamicView.setOnClickListener(null);
        llDynamicView = null;

        // Marks the binding as cleared, which the guard at the start of unbind checks.
        this.target = null;
    }
}
