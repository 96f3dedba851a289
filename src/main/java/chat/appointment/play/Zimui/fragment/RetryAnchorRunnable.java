/*
 * Starts a UI-thread voice call after a real anchor was parsed, using the real id just stored in
 * anchorId.
 */
package chat.appointment.play.Zimui.fragment;

class RetryAnchorRunnable implements Runnable {
    final AnchorInfoCallback callback;

    RetryAnchorRunnable(AnchorInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.sendCallEvent(false, callback.displayName, callback.fragment.anchorId, callback.url, callback.virtualId);
    }
}
