/*
 * Assigns a ZimTopicListActivity's RecyclerView and back ImageView from the layout on
 * construction, and sets both fields to null on unbind.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class TopicListActivityBinding<T extends ZimTopicListActivity> implements Unbinder {
    protected T target;

    public TopicListActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.rv = finder.findRequiredViewAsType(source, R.id.topiclist_rv, "field 'rv'", RecyclerView.class);
        // Only the field is bound here; the binding attaches no listener to this view.
        target.back = finder.findRequiredViewAsType(source, R.id.register_back, "field 'back'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rv = null;
            target.back = null;

            this.target = null;
        }
    }
}
