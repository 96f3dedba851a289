/*
 * Binds a ZimEnsurePayActivity's views through Butter Knife's Finder and later clears them. The
 * constructor puts the two amount TextViews into the activity's fields and gives the back,
 * ll_zhifubao and ll_weixin views debounced listeners. Each listener calls the activity's single
 * onClick, which has to tell the three views apart by id. The binding keeps its own references to
 * those three views so that unbind can detach the listeners. unbind may run only once; after it,
 * the activity's amount fields are null.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class EnsurePayActivityBinding<T extends ZimEnsurePayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can reach this view and remove its listener, because the activity has no
     * field for it.
     */
    private View viewBack;
    private View viewZhifubao;
    private View viewWeixin;

    public EnsurePayActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view is not a TextView; the description string names the field in that message.
        target.coinAmount = finder.findRequiredViewAsType(source, R.id.coin_amount, "field 'coinAmount'", TextView.class);
        target.RMBAmount = finder.findRequiredViewAsType(source, R.id.rmb_amount, "field 'RMBAmount'", TextView.class);
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        // The anonymous listener captures target, so it keeps a reference to the activity until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_zhifubao, "method 'onClick'");
        viewZhifubao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_weixin, "method 'onClick'");
        viewWeixin = view;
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
        // Setting target to null at the end of the first call makes any second call throw here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.coinAmount = null;
            target.RMBAmount = null;

            viewBack.setOnClickListener(null);
            viewBack = null;
            viewZhifubao.setOnClickListener(null);
            viewZhifubao = null;
            viewWeixin.setOnClickListener(null);
            viewWeixin = null;

            this.target = null;
        }
    }
}
