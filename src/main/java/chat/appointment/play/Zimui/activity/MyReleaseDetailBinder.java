/*
 * Copies view references from source into the target's fields in the constructor and drops them in
 * unbind, so the layout's views are no longer held through the activity; no listeners are set, so
 * unbind has nothing else to undo.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 10 views that ZimNavMyReleaseDynamicDetailActivity declares with @BindView. unbind
 * clears them, then the target.
 */
public class MyReleaseDetailBinder<T extends ZimNavMyReleaseDynamicDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws on a missing id or the wrong class, so one bad id aborts construction and
     * leaves the fields assigned before it set on the target.
     */
    public MyReleaseDetailBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.ivDynamicPhoto = finder.findRequiredViewAsType(source, R.id.ivDynamicPhoto, "field 'ivDynamicPhoto'", ImageView.class);
        target.tvDynamicName = finder.findRequiredViewAsType(source, R.id.tvDynamicName, "field 'tvDynamicName'", TextView.class);
        target.tvDynamicAge = finder.findRequiredViewAsType(source, R.id.tvDynamicAge, "field 'tvDynamicAge'", TextView.class);
        target.tvDynamicContent = finder.findRequiredViewAsType(source, R.id.tvDynamicContent, "field 'tvDynamicContent'", TextView.class);
        target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
        target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        // ivTime is a TextView found at id time, and mImage below comes from id ivDynamicShow;
        // here the field names and ids differ.
        target.ivTime = finder.findRequiredViewAsType(source, R.id.time, "field 'ivTime'", TextView.class);
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.mImage = finder.findRequiredViewAsType(source, R.id.ivDynamicShow, "field 'mImage'", ImageView.class);
        target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second call: target becomes null only at the end of a completed unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so a new @BindView field needs a line
        // in both places.
        target.ivDynamicPhoto = null;
        target.tvDynamicName = null;
        target.tvDynamicAge = null;
        target.tvDynamicContent = null;
        target.dynamicRecycler = null;
        target.tv_number = null;
        target.ivTime = null;
        target.back = null;
        target.mImage = null;
        target.commentRecycler = null;

        this.target = null;
    }
}
