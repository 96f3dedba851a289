/*
 * Binds a ZimVIPActivity's views. The ZimCustomReclerView goes into the activity's freeRecycler
 * field. The back, gold_vip, platinum_vip and diamond_vip views get debounced listeners that all
 * call the activity's single onClick, which has to branch on the clicked view's id. Only the
 * binding holds references to these four views, because the activity has no fields for them.
 * unbind clears the field, detaches all four listeners, and may be called no more than once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.ZimCustomReclerView;

public class VIPActivityBinding<T extends ZimVIPActivity> implements Unbinder {
    protected T target;

    /**
     * These four references exist only so unbind can reach the views and remove their listeners.
     */
    private View viewBack;
    private View viewGoldVip;
    private View viewPlatinumVip;
    private View viewDiamondVip;

    public VIPActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming freeRecycler if the layout lacks this id or the view
        // is not a ZimCustomReclerView.
        target.freeRecycler = finder.findRequiredViewAsType(source, R.id.freeRecycler, "field 'freeRecycler'", ZimCustomReclerView.class);

        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        // The listener captures target, so this view keeps the activity reachable until unbind
        // clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.gold_vip, "method 'onClick'");
        viewGoldVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.platinum_vip, "method 'onClick'");
        viewPlatinumVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.diamond_vip, "method 'onClick'");
        viewDiamondVip = view;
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
        // Guards against a second unbind, which would otherwise reach the view fields after they
        // were set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.freeRecycler = null;

            viewBack.setOnClickListener(null);
            viewBack = null;
            viewGoldVip.setOnClickListener(null);
            viewGoldVip = null;
            viewPlatinumVip.setOnClickListener(null);
            viewPlatinumVip = null;
            viewDiamondVip.setOnClickListener(null);
            viewDiamondVip = null;

            this.target = null;
        }
    }
}
