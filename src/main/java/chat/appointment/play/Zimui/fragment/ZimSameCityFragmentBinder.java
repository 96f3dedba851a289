/*
 * Looks up the same-city fragment's fling container and three action icons in an inflated layout,
 * stores them in the fragment's fields, and sends clicks on those icons and on a delete view to
 * the fragment's single onClick. The constructor does all binding at once, and unbind undoes it
 * exactly once, so the fragment's fields are only set between the two calls.
 */
package chat.appointment.play.Zimui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.weight.tantan.ZimSwipeFlingAdapterViewZim;

public class ZimSameCityFragmentBinder<T extends ZimSameCityFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listeners; the delete view has no fragment field, so this is
     * its only reference.
     */
    private View hiView;
    private View callView;
    private View chatView;
    private View deleteView;

    public ZimSameCityFragmentBinder(final T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source, and the quoted text only names
        // the field or method in that error message.
        target.flingContainer = finder.findRequiredViewAsType(source, R.id.frame, "field 'flingContainer'", ZimSwipeFlingAdapterViewZim.class);
        View hi = finder.findRequiredView(source, R.id.item_hi, "field 'mHi' and method 'onClick'");
        target.mHi = finder.castView(hi, R.id.item_hi, "field 'mHi'", ImageView.class);
        hiView = hi;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so a fast double tap reaches onClick once.
        hi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through unchanged, which is how one handler can tell
                // the four views apart.
                target.onClick(view);
            }
        });

        View call = finder.findRequiredView(source, R.id.item_call, "field 'mCall' and method 'onClick'");
        target.mCall = finder.castView(call, R.id.item_call, "field 'mCall'", ImageView.class);
        callView = call;
        call.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View chat = finder.findRequiredView(source, R.id.item_chat, "field 'mChat' and method 'onClick'");
        target.mChat = finder.castView(chat, R.id.item_chat, "field 'mChat'", ImageView.class);
        chatView = chat;
        chat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View delete = finder.findRequiredView(source, R.id.item_delete, "method 'onClick'");
        deleteView = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.flingContainer = null;
        target.mHi = null;
        target.mCall = null;
        target.mChat = null;

        // Clearing the listeners drops the anonymous classes' references to the fragment, so a
        // view that outlives the fragment does not keep it reachable.
        hiView.setOnClickListener(null);
        hiView = null;
        callView.setOnClickListener(null);
        callView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        this.target = null;
    }
}
