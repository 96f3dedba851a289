/*
 * Puts the required RecyclerView into the recyclerView field of ZimWeeklyChartFragment, and throws
 * while binding if recycler_view is missing or is not a RecyclerView. unbind clears the field once
 * and throws when called again.
 */
package chat.appointment.play.Zimui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimWeeklyChartFragment_ViewBinding<T extends ZimWeeklyChartFragment> implements Unbinder {
    protected T target;

    public ZimWeeklyChartFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recyclerView = null;

        this.target = null;
    }
}
