/*
 * Attaches one debouncing click listener to rl_chat_unread_message that passes the clicked view to
 * the fragment's onClick. The fragment stores no reference to this view, so it is kept here only
 * so unbind can remove its listener.
 */
package chat.appointment.play.Zimui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Sends clicks on the @OnClick ids of ZimNavSelectChatFragment to onClick. unbind removes the
 * listeners.
 */
public class ZimNavSelectChatFragmentUnbinder<T extends ZimNavSelectChatFragment> implements Unbinder {
    protected T target;

    private View rlChatUnreadMessageView;

    public ZimNavSelectChatFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.rl_chat_unread_message, "method 'onClick'");
        rlChatUnreadMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A click that arrives before the previous click's re-enable post has run is
                // dropped by the debouncing base class.
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        rlChatUnreadMessageView.setOnClickListener(null);
        rlChatUnreadMessageView = null;

        this.target = null;
    }
}
