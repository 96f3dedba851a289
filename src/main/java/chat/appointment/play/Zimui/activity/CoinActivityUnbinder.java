/*
 * Connects ZimCoinActivity to its layout. The constructor binds one text field and puts a
 * debouncing click listener on five views, and all five call the activity's single onClick, which
 * has to tell them apart by the view it receives. The views are kept in private fields so that
 * unbind can remove their listeners. unbind clears the bound field, detaches each listener and
 * drops the target, and it throws if called twice.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 1 views that ZimCoinActivity declares with @BindView and sends clicks on its
 * 5 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class CoinActivityUnbinder<T extends ZimCoinActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the listeners, and never exposed to the activity.
     */
    private View backView;
    private View select2500View;
    private View select9000View;
    private View select30000View;
    private View select65000View;

    public CoinActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // One local is reused for each lookup, and each result is copied into its own field before
        // the next lookup overwrites it.
        View view;
        target.coinNum = finder.findRequiredViewAsType(source, R.id.coin_num, "field 'coinNum'", TextView.class);
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another debounced
        // click, so a fast double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_2500, "method 'onClick'");
        select2500View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_9000, "method 'onClick'");
        select9000View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_30000, "method 'onClick'");
        select30000View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_65000, "method 'onClick'");
        select65000View = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coinNum = null;

        // Listeners are removed through the kept views before those fields are nulled. Each
        // anonymous listener holds the target, so leaving one set would keep the target referenced
        // from that view.
        backView.setOnClickListener(null);
        backView = null;
        select2500View.setOnClickListener(null);
        select2500View = null;
        select9000View.setOnClickListener(null);
        select9000View = null;
        select30000View.setOnClickListener(null);
        select30000View = null;
        select65000View.setOnClickListener(null);
        select65000View = null;

        this.target = null;
    }
}
