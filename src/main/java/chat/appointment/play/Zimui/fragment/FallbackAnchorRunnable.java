/*
 * Starts a voice call on the UI thread when no real anchor was parsed, so the fragment's anchorId
 * still holds the virtual id.
 */
package chat.appointment.play.Zimui.fragment;

class FallbackAnchorRunnable implements Runnable {
    final AnchorInfoCallback callback;

    FallbackAnchorRunnable(AnchorInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.sendCallEvent(false, callback.displayName, callback.fragment.anchorId, callback.url, callback.virtualId);
    }
}
