/*
 * Converts density-independent pixels to pixels, and hides the soft keyboard when a finger goes
 * down outside the focused text field. hideKeyboardIfNeeded only delegates to
 * hideSoftInputOnTouch, which compares the touch's raw screen coordinates with each view's visible
 * rectangle on screen. Only ACTION_DOWN events are considered, so a drag that starts inside the
 * field and leaves it never closes the keyboard.
 */
package chat.appointment.play.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Screen density conversion, and closing the soft keyboard when a touch lands outside the text
 * field that has focus.
 */
public class DensityUtils {

    /**
     * The density is multiplied in and 0.5 added before the int cast truncates, which rounds
     * positive results to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px
     * rather than the truncated 4.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * On a finger down outside the focused EditText and outside every view of excludedViews (may
     * be null), hides the soft keyboard and clears the focus.
     */
    public static void hideSoftInputOnTouch(Activity activity, MotionEvent event, List<View> excludedViews) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // Returns early when no EditText has focus, which covers a null focus, or when the touch
        // is inside that field itself.
        if (!(focused instanceof EditText) || isTouchInside(focused, event)) {
            return;
        }
        if (excludedViews != null) {
            for (View view : excludedViews) {
                if (isTouchInside(view, event)) {
                    return;
                }
            }
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused field, and clearFocus afterwards drops the focus
        // so the next touch outside the field finds no EditText and does nothing.
        manager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        focused.clearFocus();
    }

    public static void hideKeyboardIfNeeded(Activity activity, MotionEvent event, List<View> ignoredViews) {
        hideSoftInputOnTouch(activity, event, ignoredViews);
    }

    /**
     * getGlobalVisibleRect fills screen coordinates, matching getRawX/getRawY; a view with nothing
     * visible leaves an empty rectangle that contains no point.
     */
    private static boolean isTouchInside(View view, MotionEvent event) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
