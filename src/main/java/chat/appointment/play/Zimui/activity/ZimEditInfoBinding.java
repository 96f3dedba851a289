/*
 * Binds a ZimEditInfoActivity's views. The constructor stores ten views in the activity's fields
 * and attaches debounced click listeners to ten views. Only the photo is both a field and
 * clickable. The other nine clickable views, back and the eight ll_ rows, are held in the
 * binding's private fields. Every listener calls the same target.onClick, so the activity tells
 * the photo, back and each row apart by view id. unbind reverses all of this once and throws if it
 * is repeated.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.donkingliang.labels.LabelsView;

public class ZimEditInfoBinding<T extends ZimEditInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Private handles for the clickable views, needed by unbind because the activity has no fields
     * for them; viewPhoto is the exception, since it shares its view with target.mPhoto.
     */
    private View viewPhoto;
    private View viewBack;
    private View viewName;
    private View viewAddress;
    private View viewTall;
    private View viewEmotion;
    private View viewLabel;
    private View viewWeight;
    private View viewCareer;
    private View viewHobby;

    public ZimEditInfoBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Holds whichever clickable view was just looked up; each value is copied into its private
        // field before the next lookup reuses the variable.
        View view;
        // LabelsView comes from an external library; the type check makes construction fail if the
        // layout uses another class under R.id.labels.
        target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mTall = finder.findRequiredViewAsType(source, R.id.tall, "field 'mTall'", TextView.class);
        target.mWeight = finder.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
        target.mEmotion = finder.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotion'", TextView.class);
        // Looked up once, with a description that covers both the field and the click binding, so
        // a missing photo view reports both uses.
        view = finder.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'onClick'");
        // castView checks that the view already found is an ImageView and stores it; the same
        // instance gets the listener below, so target.mPhoto and viewPhoto point to one view.
        target.mPhoto = finder.castView(view, R.id.photo, "field 'mPhoto'", ImageView.class);
        viewPhoto = view;
        // Like every listener here, this one captures target and keeps the activity reachable
        // until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mUserId = finder.findRequiredViewAsType(source, R.id.userid, "field 'mUserId'", TextView.class);
        target.mCareer = finder.findRequiredViewAsType(source, R.id.career, "field 'mCareer'", TextView.class);
        target.mHobby = finder.findRequiredViewAsType(source, R.id.hobby, "field 'mHobby'", TextView.class);


        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The ll_ views get listeners but are never stored in the activity; the text views bound
        // above are separate lookups under their own ids.
        view = finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tall, "method 'onClick'");
        viewTall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_emotion, "method 'onClick'");
        viewEmotion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_label, "method 'onClick'");
        viewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_weight, "method 'onClick'");
        viewWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_career, "method 'onClick'");
        viewCareer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_hobby, "method 'onClick'");
        viewHobby = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one set target to null at the end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Ten activity fields are cleared here, one for each field the constructor assigned;
            // mPhoto is the same view as viewPhoto, whose listener is removed below.
            target.labelsView = null;
            target.mName = null;
            target.mAddress = null;
            target.mTall = null;
            target.mWeight = null;
            target.mEmotion = null;
            target.mPhoto = null;
            target.mUserId = null;
            target.mCareer = null;
            target.mHobby = null;

            // Removes ten listeners, one for each view given a listener in the constructor. A new
            // clickable view needs its own pair of lines here, or its listener keeps a reference
            // to the activity.
            viewPhoto.setOnClickListener(null);
            viewPhoto = null;
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewName.setOnClickListener(null);
            viewName = null;
            viewAddress.setOnClickListener(null);
            viewAddress = null;
            viewTall.setOnClickListener(null);
            viewTall = null;
            viewEmotion.setOnClickListener(null);
            viewEmotion = null;
            viewLabel.setOnClickListener(null);
            viewLabel = null;
            viewWeight.setOnClickListener(null);
            viewWeight = null;
            viewCareer.setOnClickListener(null);
            viewCareer = null;
            viewHobby.setOnClickListener(null);
            viewHobby = null;

            // Dropping the target last keeps the null check above effective for later calls.
            this.target = null;
        }
    }
}
