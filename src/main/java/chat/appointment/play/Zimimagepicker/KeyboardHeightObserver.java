/*
 * Watches the layout passes of a root view to decide whether the soft keyboard is open, and
 * reports each change to a listener. attach registers a new observer on the view tree, and
 * setListener must follow for callbacks to arrive; passes before that only update the internal
 * shown flag. Each pass compares the view's size with the window's visible frame along the axis
 * picked by the fixed orientation, which gives the hidden strip. A callback fires only when the
 * shown state flips.
 */
package chat.appointment.play.Zimimagepicker;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int orientation,int keyboardHeight);
        void onKeyboardHidden(int orientation);
    }

    private View rootView;
    private Rect visibleFrame;
    /**
     * Remembers the last decision so that repeated layouts with the same outcome fire no callback.
     */
    private boolean keyboardShown = false;
    private KeyboardListener listener;
    private int orientation;

    public KeyboardHeightObserver(View rootView, int orientation) {
        this.rootView = rootView;
        this.orientation = orientation;
        this.visibleFrame = new Rect();
    }

    public static KeyboardHeightObserver attach(Activity activity, int orientation) {
        return attach(activity.findViewById(android.R.id.content), orientation);
    }

    public static KeyboardHeightObserver attach(View view, int orientation) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(view, orientation);
        view.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        return observer;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Stays 0 for any orientation value other than portrait or landscape.
        int keyboardHeight = 0;
        visibleFrame.setEmpty();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Example: a root height of 1920 and a visible frame 1080 tall give a hidden strip
                // of 840.
                keyboardHeight = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //noinspection SuspiciousNameCombination
                keyboardHeight = rootView.getWidth() - (visibleFrame.right - visibleFrame.left);
                break;
        }

        // counts as shown while the hidden strip is at least one and less than two navigation bar heights
        int navBarHeight = 0;

        // The navigation bar height is looked up again on every layout pass, not cached.
        if (NavigationBarUtils.hasNavigationBar(rootView.getContext())) {
            navBarHeight = NavigationBarUtils.getNavigationBarHeight(rootView.getContext());
        }

        if (keyboardHeight >= navBarHeight && keyboardHeight < 2*navBarHeight) {
            if (!this.keyboardShown && listener != null)
                listener.onKeyboardShown(this.orientation,keyboardHeight);

            this.keyboardShown = true;
        } else {
            if (this.keyboardShown && listener != null)
                listener.onKeyboardHidden(this.orientation);

            this.keyboardShown = false;
        }


    }

}
