/*
 * Wraps each toast in a Runnable posted to a Handler bound to the main looper, so the toast is
 * made and shown there even when a background thread asks.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks (network callbacks call it too).
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String message) {
        // The post happens even on the main thread, so the toast appears after the current message
        // finishes rather than during this call.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
