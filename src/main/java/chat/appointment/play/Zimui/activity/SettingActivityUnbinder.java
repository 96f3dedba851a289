/*
 * Wires the settings screen: three views are both stored on the target and given click listeners,
 * three more get only listeners, and two are only stored. Every listener forwards to
 * target.onClick, which receives the clicked view as its only clue to which one fired. unbind
 * nulls the stored fields first, then removes each listener and drops the private references, and
 * can succeed only once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 5 views that ZimSettingActivity declares with @BindView and sends clicks on its
 * 6 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class SettingActivityUnbinder<T extends ZimSettingActivity> implements Unbinder {
    protected T target;

    /**
     * These six fields keep the clickable views so unbind can remove their listeners, including
     * the three the target never stores.
     */
    private View backView;
    private View privacyView;
    private View protocolView;
    private View llClearView;
    private View llVersionView;
    private View switchUserNameView;

    public SettingActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView returns the view untyped, so the same instance can both be cast into
        // the field and receive a listener.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        // castView throws if the view at back is not an ImageView; the text names the field in
        // that error.
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener lets one click through and ignores others, on any debouncing
        // listener, until its posted re-enable task runs, so a quick double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the final constructor parameter, so this listener holds the activity
                // until unbind removes it.
                target.onClick(v);
            }
        });
        target.versionName = finder.findRequiredViewAsType(source, R.id.current_versionName, "field 'versionName'", TextView.class);
        target.cacheSize = finder.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
        view = finder.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
        target.privacy = finder.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onClick'");
        target.protocol = finder.castView(view, R.id.protocol, "field 'protocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_clear, ll_version and switch_user_name have no target field; only the private
        // references let unbind reach them.
        view = finder.findRequiredView(source, R.id.ll_clear, "method 'onClick'");
        llClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_version, "method 'onClick'");
        llVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.switch_user_name, "method 'onClick'");
        switchUserNameView = view;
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
        // Fails on a repeat call, since the last line nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.versionName = null;
        target.cacheSize = null;
        target.privacy = null;
        target.protocol = null;

        // Removing each listener releases the anonymous class and with it its reference to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        llClearView.setOnClickListener(null);
        llClearView = null;
        llVersionView.setOnClickListener(null);
        llVersionView = null;
        switchUserNameView.setOnClickListener(null);
        switchUserNameView = null;

        this.target = null;
    }
}
