/*
 * Looks up the list and refresh views by id, stores them on the target, and routes back-button
 * clicks to target.onClick; unbind undoes both and can succeed only once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 2 views that ZimMyDynamicActivity declares with @BindView and sends clicks on its
 * 1 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class MyDynamicActivityUnbinder<T extends ZimMyDynamicActivity> implements Unbinder {
    protected T target;

    /**
     * Held here because the back view has no field on the target, yet unbind must still remove its
     * listener.
     */
    private View backView;

    public MyDynamicActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not of the given class; the quoted text names
        // the field in that error.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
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
        // A second unbind lands here, since the last step nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.refreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
