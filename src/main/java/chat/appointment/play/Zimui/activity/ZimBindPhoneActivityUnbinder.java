/*
 * Assigns ZimBindPhoneActivity's phone field and routes its two buttons' clicks to onClick when
 * constructed. unbind undoes both and may be called only once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the phone field; clicks on back and bind_phone_ok go to target.onClick.
 */
public class ZimBindPhoneActivityUnbinder<T extends ZimBindPhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Neither button has a field on the activity, so unbind can reach them to remove their
     * listeners only through these references.
     */
    private View viewBack;
    private View viewBindPhoneOk;

    public ZimBindPhoneActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        // Only a listener is bound here, so there is no cast. A missing id still throws while the
        // binder is being built.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.bind_phone_ok, "method 'onClick'");
        viewBindPhoneOk = view;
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
        // A second call fails here with a clear message rather than with a NullPointerException on
        // viewBack.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phone = null;

        // Dropping the listeners releases the anonymous classes that capture target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewBindPhoneOk.setOnClickListener(null);
        viewBindPhoneOk = null;

        this.target = null;
    }
}
