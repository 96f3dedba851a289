/*
 * Connects the back view of a ZimReturnDescActivity to its onClick through a debouncing listener,
 * and undoes that on unbind, after which this binder can't be used again.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Sends clicks on back to target.onClick; unbind removes the listener.
 */
public class ZimReturnDescActivity_ViewBinding<T extends ZimReturnDescActivity> implements Unbinder {
    protected T target;

    private View viewBack;

    public ZimReturnDescActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Throws if the layout has no R.id.back; the string only names the target in that error.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one cleared target.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
