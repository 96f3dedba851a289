/*
 * Fills ZimChatPlaceDetailActivity's view fields from the inflated source when it is constructed,
 * and sets them back to null in unbind so the activity keeps no view references after teardown.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 5 views that ZimChatPlaceDetailActivity declares with @BindView. unbind clears them,
 * then the target.
 */
public class ZimChatPlaceDetailActivityBinding<T extends ZimChatPlaceDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. If source lacks the id, or holds a view of another type,
     * construction fails with an error naming the field, so the layout must contain all five
     * views.
     */
    public ZimChatPlaceDetailActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.ivPlaceBg = finder.findRequiredViewAsType(source, R.id.ivPlaceBg, "field 'ivPlaceBg'", ImageView.class);
        target.tvPlaceInfo = finder.findRequiredViewAsType(source, R.id.tvPlaceInfo, "field 'tvPlaceInfo'", TextView.class);
        target.tvPlaceDec = finder.findRequiredViewAsType(source, R.id.tvPlaceDec, "field 'tvPlaceDec'", TextView.class);
        target.recommendRecycler = finder.findRequiredViewAsType(source, R.id.recommendRecycler, "field 'recommendRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call lands here and throws, because the first call ended by clearing
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLeft = null;
        target.ivPlaceBg = null;
        target.tvPlaceInfo = null;
        target.tvPlaceDec = null;
        target.recommendRecycler = null;

        this.target = null;
    }
}
