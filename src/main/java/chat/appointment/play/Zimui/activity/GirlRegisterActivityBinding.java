/*
 * Binds a ZimGirlRegisterActivity's form. Four views go straight into the activity's fields: the
 * inviteCode and nickName inputs, the boyTv text and the age_wv ZimWheelView. The next_step,
 * register_back and random_name views get debounced listeners that all call the activity's single
 * onClick. The binding holds those three views itself, since the activity has no fields for them
 * and unbind needs them. Construction stops at the first id that is missing or has the wrong type,
 * and unbind may run only once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimWheelView;

public class GirlRegisterActivityBinding<T extends ZimGirlRegisterActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear this view's listener.
     */
    private View viewNextStep;
    private View viewBack;
    private View viewRandomName;

    public GirlRegisterActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each clickable lookup; each value is copied into its private field before the
        // next lookup overwrites the variable.
        View view;
        target.inviteCode = finder.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", EditText.class);
        target.boyTv = finder.findRequiredViewAsType(source, R.id.register_boy_tv, "field 'boyTv'", TextView.class);
        target.age_wv = finder.findRequiredViewAsType(source, R.id.age_wv, "field 'age_wv'", ZimWheelView.class);
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
        view = finder.findRequiredView(source, R.id.next_step, "method 'onClick'");
        viewNextStep = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous tap's handling
        // has finished on the main thread, so a quick double tap on next_step reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.register_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.random_name, "method 'onClick'");
        viewRandomName = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.inviteCode = null;
            target.boyTv = null;
            target.age_wv = null;
            target.nickName = null;

            // The listener is removed before the field is nulled; swapping these two lines would
            // throw NullPointerException.
            viewNextStep.setOnClickListener(null);
            viewNextStep = null;
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewRandomName.setOnClickListener(null);
            viewRandomName = null;

            // Cleared last so the null check above catches any later call.
            this.target = null;
        }
    }
}
