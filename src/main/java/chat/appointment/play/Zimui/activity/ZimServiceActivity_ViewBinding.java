/*
 * Finds the back and service_vip views of a ZimServiceActivity and gives each a debouncing
 * listener that forwards to the activity's single onClick, which tells them apart by view id. The
 * views are kept so that unbind can detach the listeners and drop the references.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Sends clicks on back and service_vip to target.onClick; unbind removes the listeners.
 */
public class ZimServiceActivity_ViewBinding<T extends ZimServiceActivity> implements Unbinder {
    protected T target;

    private View viewBack;
    private View viewServiceVip;

    public ZimServiceActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it resets, so a fast
        // double tap doesn't start ZimVIPActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.service_vip, "method 'onClick'");
        viewServiceVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind works once; the cleared target makes a second call throw.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewServiceVip.setOnClickListener(null);
        viewServiceVip = null;

        this.target = null;
    }
}
