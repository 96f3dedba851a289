/*
 * Gives the sign-in activity its calendar container and two text views and forwards back clicks to
 * its onClick; unbind undoes both and may run at most once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 3 views that ZimSignInActivity declares with @BindView and sends clicks on its
 * 1 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class SignInActivityUnbinder<T extends ZimSignInActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the back listener, since the target has no field for that
     * view.
     */
    private View backView;

    public SignInActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.ll_calendar = finder.findRequiredViewAsType(source, R.id.ll_calendar, "field 'll_calendar'", LinearLayout.class);
        target.signInCurMon = finder.findRequiredViewAsType(source, R.id.signInCurMon, "field 'signInCurMon'", TextView.class);
        target.signInNum = finder.findRequiredViewAsType(source, R.id.signInNum, "field 'signInNum'", TextView.class);
        // The text says a method, not a field, needs this view; it appears in the error thrown
        // when back is missing.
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
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_calendar = null;
        target.signInCurMon = null;
        target.signInNum = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
