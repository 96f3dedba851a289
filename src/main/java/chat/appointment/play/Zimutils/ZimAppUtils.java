/*
 * One method that returns whatever AppUtils.getUserId gives for the context, unchanged.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;

/**
 * The signed-in user's id under the name the profile page uses.
 */
public class ZimAppUtils {

    public static String getUserId(Context context) {
        return AppUtils.getUserId(context);
    }
}
