/*
 * Binds a ZimGrabChatActivity's views. Five display views, two ImageViews and three TextViews, go
 * into the activity's fields. The grab button is both stored in a field and given a click
 * listener, while the back view only gets a listener. Both listeners forward to the activity's
 * shared onClick. unbind nulls the six activity fields, removes the two listeners and drops the
 * target, and it throws if it is called again.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class GrabChatActivityBinding<T extends ZimGrabChatActivity> implements Unbinder {
    protected T target;

    private View viewGrabBtn;
    private View viewBack;

    public GrabChatActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.photoBg = finder.findRequiredViewAsType(source, R.id.photo, "field 'photoBg'", ImageView.class);
        target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
        target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        // The description names both the field and the method, so the error for a missing view
        // covers both uses.
        view = finder.findRequiredView(source, R.id.grab_btn, "field 'grabBtn' and method 'onClick'");
        // castView reuses the view found above instead of looking it up again, and throws if it is
        // not an ImageView; the listener below is set on this same instance.
        target.grabBtn = finder.castView(view, R.id.grab_btn, "field 'grabBtn'", ImageView.class);
        viewGrabBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.photoBg = null;
            target.photoSmall = null;
            target.mName = null;
            target.mState = null;
            target.tips = null;
            target.grabBtn = null;

            // viewGrabBtn and target.grabBtn refer to the same view, so this removes the listener
            // that the constructor attached to the grab button.
            viewGrabBtn.setOnClickListener(null);
            viewGrabBtn = null;
            viewBack.setOnClickListener(null);
            viewBack = null;

            this.target = null;
        }
    }
}
