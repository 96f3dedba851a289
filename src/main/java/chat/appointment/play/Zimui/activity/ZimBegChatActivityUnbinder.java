/*
 * Each view lookup runs once, in the constructor. An id that is missing, or a view of the wrong
 * type, makes the Finder throw while the binder is being built, with the description string naming
 * the field. Four click listeners forward to target.onClick. The binder is single-use: build it
 * after the layout is set and call unbind once, because a second call throws. unbind needs the
 * four clickable views after it has nulled the activity's fields, so it keeps its own references
 * to them.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimRadarView;

import com.donkingliang.labels.LabelsView;

/**
 * Binds the 16 views that ZimBegChatActivity declares with @BindView and sends clicks on its
 * 4 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class ZimBegChatActivityUnbinder<T extends ZimBegChatActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-unbound marker.
     */
    protected T target;

    /**
     * These four references are what unbind uses to detach listeners. back has no field on the
     * target, and the other three fields on the target are nulled before the listeners are
     * removed.
     */
    private View hangupView;
    private View nextView;
    private View publishView;
    private View backView;

    public ZimBegChatActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.flRadar = finder.findRequiredViewAsType(source, R.id.fl_radar, "field 'flRadar'", FrameLayout.class);
        target.num = finder.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        // One findRequiredView serves both the field and the listener, and castView then checks
        // the type. The description names both bindings, so a missing id says which one failed.
        view = finder.findRequiredView(source, R.id.hangup, "field 'hangup' and method 'onClick'");
        target.hangup = finder.castView(view, R.id.hangup, "field 'hangup'", ImageView.class);
        hangupView = view;
        // The debouncing listener ignores further clicks until the main thread has run once after
        // the first. A quick double tap on hangup therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
        view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = finder.castView(view, R.id.next, "field 'next'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'onClick'");
        target.publish = finder.castView(view, R.id.publish, "field 'publish'", ImageView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.zimRadarView = finder.findRequiredViewAsType(source, R.id.radar, "field 'zimRadarView'", ZimRadarView.class);
        target.mState1 = finder.findRequiredViewAsType(source, R.id.state1, "field 'mState1'", TextView.class);
        target.mState2 = finder.findRequiredViewAsType(source, R.id.state2, "field 'mState2'", TextView.class);
        target.mState3 = finder.findRequiredViewAsType(source, R.id.state3, "field 'mState3'", TextView.class);
        target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        target.leaveMsg = finder.findRequiredViewAsType(source, R.id.leave_msg, "field 'leaveMsg'", EditText.class);
        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
        // back has no field on the target and only its click is bound. After construction the view
        // is reachable only through backView.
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
        // Rejects a second call before anything else runs; otherwise the already-null view fields
        // below would throw a NullPointerException instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.flRadar = null;
        target.num = null;
        target.hangup = null;
        target.photo = null;
        target.name = null;
        target.videoCover = null;
        target.next = null;
        target.publish = null;
        target.zimRadarView = null;
        target.mState1 = null;
        target.mState2 = null;
        target.mState3 = null;
        target.labelsView = null;
        target.leaveMsg = null;
        target.title = null;
        target.photoSmall = null;

        // The anonymous listeners capture target. Removing them stops the views from calling into
        // the activity after unbind.
        hangupView.setOnClickListener(null);
        hangupView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Cleared last, so the null check at the top reports an unbound state only once all the
        // clearing above is done.
        this.target = null;
    }
}
