/*
 * Asks the telephony service for the device id first and, when that is refused or missing, falls
 * back to the secure setting ANDROID_ID.
 */
package chat.appointment.play.Zimutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device identifier the server knows the phone by (api/user/info/by/imei).
 */
public class ImeiUtil {

    /**
     * The IMEI; where the system does not give it to apps (Android 10 on), the ANDROID_ID; "" when
     * neither is known.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Only SecurityException is caught here; any other failure of these calls leaves the
            // method.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            // A null device id, as on a device without telephony, also leads to the ANDROID_ID
            // fallback.
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            // Not granted to ordinary apps: fall through to ANDROID_ID.
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }
}
