/*
 * Binds the list and title fields of ZimCommonActivity and routes debounced clicks on the back
 * view to the activity's onClick. The back view is kept in a private field so that unbind can
 * remove its listener after clearing the two fields, before it drops the target. A second unbind
 * throws.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 2 views that ZimCommonActivity declares with @BindView and sends clicks on its
 * 1 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class CommonActivityUnbinder<T extends ZimCommonActivity> implements Unbinder {
    protected T target;

    /**
     * Not part of the activity; it is kept only so unbind can reach the view that holds the
     * listener.
     */
    private View backView;

    public CommonActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        // Goes through target.onClick, so the activity decides what the back click does.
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

        target.recyclerView = null;
        target.mTitle = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
