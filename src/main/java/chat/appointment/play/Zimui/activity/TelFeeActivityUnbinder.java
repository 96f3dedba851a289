/*
 * Binds the phone-fee screen: return_desc and tel_obtain are stored and clickable, back is only
 * clickable, and phone, sign_level, process and get_time are only stored. All three listeners call
 * target.onClick with the clicked view. unbind mirrors the constructor and works once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 6 views that ZimTelFeeActivity declares with @BindView and sends clicks on its
 * 3 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class TelFeeActivityUnbinder<T extends ZimTelFeeActivity> implements Unbinder {
    protected T target;

    /**
     * One reference per listened view, kept so unbind can detach it; backView is the only way to
     * reach the back view afterwards.
     */
    private View returnDescView;
    private View telObtainView;
    private View backView;

    public TelFeeActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Looked up untyped first so the same view both fills returnDesc and gets a listener; a
        // missing id throws with this text.
        view = finder.findRequiredView(source, R.id.return_desc, "field 'returnDesc' and method 'onClick'");
        target.returnDesc = finder.castView(view, R.id.return_desc, "field 'returnDesc'", TextView.class);
        returnDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.signLevel = finder.findRequiredViewAsType(source, R.id.sign_level, "field 'signLevel'", TextView.class);
        // The ProgressBar field is filled from id process, and feeObtain below from tel_obtain;
        // these ids do not follow the field names.
        target.progressBar = finder.findRequiredViewAsType(source, R.id.process, "field 'progressBar'", ProgressBar.class);
        target.getTime = finder.findRequiredViewAsType(source, R.id.get_time, "field 'getTime'", TextView.class);
        view = finder.findRequiredView(source, R.id.tel_obtain, "field 'feeObtain' and method 'onClick'");
        target.feeObtain = finder.castView(view, R.id.tel_obtain, "field 'feeObtain'", TextView.class);
        telObtainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        // A repeat call throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.returnDesc = null;
        target.phone = null;
        target.signLevel = null;
        target.progressBar = null;
        target.getTime = null;
        target.feeObtain = null;

        // Detaching the listeners drops their captured target, so the views no longer keep the
        // activity reachable.
        returnDescView.setOnClickListener(null);
        returnDescView = null;
        telObtainView.setOnClickListener(null);
        telObtainView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
