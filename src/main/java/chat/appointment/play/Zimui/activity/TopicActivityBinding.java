/*
 * Looks up a ZimTopicActivity's back ImageView, topic TextView and RecyclerView by id and stores
 * them in its fields, and unbind sets all three back to null. The binding attaches no click
 * listeners, so it keeps no view references of its own.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class TopicActivityBinding<T extends ZimTopicActivity> implements Unbinder {
    protected T target;

    public TopicActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.back = finder.findRequiredViewAsType(source, R.id.topic_back, "field 'back'", ImageView.class);
        target.topic = finder.findRequiredViewAsType(source, R.id.topic_topic, "field 'topic'", TextView.class);
        target.rv = finder.findRequiredViewAsType(source, R.id.topic_rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.back = null;
            target.topic = null;
            target.rv = null;

            this.target = null;
        }
    }
}
