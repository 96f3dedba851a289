/*
 * Each call fetches the system vibrator service afresh and passes the request on: a single
 * duration, a pattern, or a cancel.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.os.Vibrator;

/**
 * The phone's vibrator: one buzz for a new message, a repeating pattern while a call rings.
 */
public class VibrateUtils {

    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(Context context, long milliseconds) {
        vibrator(context).vibrate(milliseconds);
    }

    /**
     * pattern alternates pause and buzz lengths; repeat is the index to loop from, -1 for once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        // With repeat 0 or more the pattern loops until cancel is called, so a ringing call has to
        // end with cancel.
        vibrator(context).vibrate(pattern, repeat);
    }

    public static void cancel(Context context) {
        // Stops this app's vibration, whether it was looping or not.
        vibrator(context).cancel();
    }
}
