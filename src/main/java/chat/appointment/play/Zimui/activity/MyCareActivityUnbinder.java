/*
 * Connects ZimMyCareActivity to its layout. Twenty-one view fields are bound by id, and nine views
 * get a debouncing listener that calls the activity's single onClick. Eight of those nine are also
 * bound fields, so each is found once with findRequiredView, cast to the field's type with
 * castView, and kept in a private view field. The ninth, care_back, is only a listener target.
 * unbind nulls the bound fields, removes each listener through the kept views and drops the
 * target, and it throws if called a second time.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimRecordAudioButton;

/**
 * Binds the 21 views that ZimMyCareActivity declares with @BindView and sends clicks on its
 * 9 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class MyCareActivityUnbinder<T extends ZimMyCareActivity> implements Unbinder {
    protected T target;

    /**
     * These nine views exist only so unbind can detach the listeners. The activity reaches the
     * same views through its own fields, except care_back, which has no field.
     */
    private View careQuest1View;
    private View careQuest1Quest1View;
    private View careQuest1Quest2View;
    private View careQuest2View;
    private View careQuest2Quest1View;
    private View careQuest2Quest2View;
    private View quest31View;
    private View quest32View;
    private View careBackView;

    public MyCareActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each lookup that needs both a field and a listener, and each result is stored
        // in its private field before the next lookup replaces it.
        View view;
        target.mRoot = finder.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
        target.mScroll = finder.findRequiredViewAsType(source, R.id.care_scrollView, "field 'mScroll'", ScrollView.class);
        // One lookup serves both the field and the listener, so the description names both uses
        // and a missing view reports both.
        view = finder.findRequiredView(source, R.id.care_quest1, "field 'mQuest1' and method 'onClick'");
        // castView checks the view found above against LinearLayout without searching again, and a
        // view of another class fails here with the field named.
        target.mQuest1 = finder.castView(view, R.id.care_quest1, "field 'mQuest1'", LinearLayout.class);
        careQuest1View = view;
        // All nine listeners call the same onClick, so the activity tells the views apart only by
        // the view it receives. Changing an id here means changing that branch too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The text views beside the clickable rows are bound as plain fields, with no listener.
        target.mQuest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_tv, "field 'mQuest1Tv'", TextView.class);
        view = finder.findRequiredView(source, R.id.care_quest1_quest1, "field 'mQuest1_quest1' and method 'onClick'");
        target.mQuest1_quest1 = finder.castView(view, R.id.care_quest1_quest1, "field 'mQuest1_quest1'", LinearLayout.class);
        careQuest1Quest1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuest1_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest1_tv, "field 'mQuest1_quest1Tv'", TextView.class);
        view = finder.findRequiredView(source, R.id.care_quest1_quest2, "field 'mQuest1_quest2' and method 'onClick'");
        target.mQuest1_quest2 = finder.castView(view, R.id.care_quest1_quest2, "field 'mQuest1_quest2'", LinearLayout.class);
        careQuest1Quest2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuest1_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest2_tv, "field 'mQuest1_quest2Tv'", TextView.class);
        view = finder.findRequiredView(source, R.id.care_quest2, "field 'mQuest2' and method 'onClick'");
        target.mQuest2 = finder.castView(view, R.id.care_quest2, "field 'mQuest2'", LinearLayout.class);
        careQuest2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_tv, "field 'mQuest2Tv'", TextView.class);
        view = finder.findRequiredView(source, R.id.care_quest2_quest1, "field 'mQuest2_quest1' and method 'onClick'");
        target.mQuest2_quest1 = finder.castView(view, R.id.care_quest2_quest1, "field 'mQuest2_quest1'", LinearLayout.class);
        careQuest2Quest1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuest2_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest1_tv, "field 'mQuest2_quest1Tv'", TextView.class);
        view = finder.findRequiredView(source, R.id.care_quest2_quest2, "field 'mQuest2_quest2' and method 'onClick'");
        target.mQuest2_quest2 = finder.castView(view, R.id.care_quest2_quest2, "field 'mQuest2_quest2'", LinearLayout.class);
        careQuest2Quest2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuest2_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest2_tv, "field 'mQuest2_quest2Tv'", TextView.class);
        // llQuestion3 and llQuestion3Viped are plain bound layouts, and neither gets a listener.
        target.llQuestion3 = finder.findRequiredViewAsType(source, R.id.ll_question3, "field 'llQuestion3'", LinearLayout.class);
        target.llQuestion3Viped = finder.findRequiredViewAsType(source, R.id.ll_question3_viped, "field 'llQuestion3Viped'", LinearLayout.class);
        // Here the clickable view is the TextView field itself, unlike the rows above, where the
        // listener sits on a LinearLayout and a separate TextView is bound.
        view = finder.findRequiredView(source, R.id.quest3_1, "field 'mQuest3_quest1Tv' and method 'onClick'");
        target.mQuest3_quest1Tv = finder.castView(view, R.id.quest3_1, "field 'mQuest3_quest1Tv'", TextView.class);
        quest31View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.quest3_2, "field 'mQuest3_quest2Tv' and method 'onClick'");
        target.mQuest3_quest2Tv = finder.castView(view, R.id.quest3_2, "field 'mQuest3_quest2Tv'", TextView.class);
        quest32View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as ZimRecordAudioButton, so the view at bar_edit_btn must be that class or a
        // subclass of it.
        target.mEditTextBtn = finder.findRequiredViewAsType(source, R.id.bar_edit_btn, "field 'mEditTextBtn'", ZimRecordAudioButton.class);
        target.mOnlyVip = finder.findRequiredViewAsType(source, R.id.only_vip, "field 'mOnlyVip'", TextView.class);
        // Bound as a plain View, so any view class at care_auto_view passes the cast.
        target.mAutoView = finder.findRequiredViewAsType(source, R.id.care_auto_view, "field 'mAutoView'", View.class);
        // care_back gets a listener but no field, so the description names only the method.
        view = finder.findRequiredView(source, R.id.care_back, "method 'onClick'");
        careBackView = view;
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
        // Checked first, so a repeated call throws before touching any field or listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled in the order they were bound. A field added to the constructor must be
        // added here too, or the activity keeps that view after unbind.
        target.mRoot = null;
        target.mScroll = null;
        target.mQuest1 = null;
        target.mQuest1Tv = null;
        target.mQuest1_quest1 = null;
        target.mQuest1_quest1Tv = null;
        target.mQuest1_quest2 = null;
        target.mQuest1_quest2Tv = null;
        target.mQuest2 = null;
        target.mQuest2Tv = null;
        target.mQuest2_quest1 = null;
        target.mQuest2_quest1Tv = null;
        target.mQuest2_quest2 = null;
        target.mQuest2_quest2Tv = null;
        target.llQuestion3 = null;
        target.llQuestion3Viped = null;
        target.mQuest3_quest1Tv = null;
        target.mQuest3_quest2Tv = null;
        target.mEditTextBtn = null;
        target.mOnlyVip = null;
        target.mAutoView = null;

        // Listeners are removed through the kept views because the target's fields are already
        // null. Each anonymous listener holds the target, so leaving one set would keep the target
        // referenced from that view.
        careQuest1View.setOnClickListener(null);
        careQuest1View = null;
        careQuest1Quest1View.setOnClickListener(null);
        careQuest1Quest1View = null;
        careQuest1Quest2View.setOnClickListener(null);
        careQuest1Quest2View = null;
        careQuest2View.setOnClickListener(null);
        careQuest2View = null;
        careQuest2Quest1View.setOnClickListener(null);
        careQuest2Quest1View = null;
        careQuest2Quest2View.setOnClickListener(null);
        careQuest2Quest2View = null;
        quest31View.setOnClickListener(null);
        quest31View = null;
        quest32View.setOnClickListener(null);
        quest32View = null;
        careBackView.setOnClickListener(null);
        careBackView = null;

        // Nulled last, as the marker that this unbinder has been used.
        this.target = null;
    }
}
