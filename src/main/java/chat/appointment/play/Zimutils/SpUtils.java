/*
 * Every call fetches the same private SharedPreferences file by name and reads or commits a single
 * value; nothing is cached here. get and put dispatch on the runtime type of the default or the
 * value to the typed methods, getValue and putValue pass straight through, and the package-only
 * keys and remove let ChatRecordSaver sweep its records.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's key-value settings, kept in one SharedPreferences file. The typed getters and
 * putters do the work; get/put (and their other names) pick one by the type of the value.
 */
public class SpUtils {
    /**
     * Not "user": that file is cleared by the profile screens when they store the avatar.
     */
    private static final String FILE_NAME = "zim_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type, so each key
     * must be read with the type it was written with.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * Each putter writes at once and answers whether the write reached the file.
     */
    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread and returns false when writing the
        // file fails.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Private, so a Long can only be stored through put or putValue.
     */
    private static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * Reads the value stored under key as the type of defaultValue (Boolean, Integer, Long, else
     * String), or defaultValue when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        Object value;
        // e.g. get(ctx, "count", 0) returns an Integer through getInt, while get(ctx, "count", 0L)
        // on a key written as an int throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            value = getBoolean(context, key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = getInt(context, key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = getLong(context, key, (Long) defaultValue);
        } else {
            // Any other default, such as a Float, is turned into text and a String is read back; a
            // null default reads a String with null as the fallback.
            value = getString(context, key, defaultValue == null ? null : defaultValue.toString());
        }
        // The cast is unchecked because T is erased, so a type mismatch only surfaces where the
        // caller uses the result.
        return (T) value;
    }

    /**
     * Stores value under key with the typed putter matching its type (anything else as its
     * text) and answers whether the write succeeded.
     */
    public static boolean put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            return putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Integer) {
            return putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            return putLong(context, key, (Long) value);
        } else {
            // e.g. put(ctx, "count", 5L) lands in putLong and a Float 1.5f is stored as the text
            // "1.5"; null reaches putString as null, which SharedPreferences treats as removing
            // the key.
            return putString(context, key, value == null ? null : value.toString());
        }
    }

    public static <T> T getValue(Context context, String key, T defaultValue) {
        return get(context, key, defaultValue);
    }

    public static boolean putValue(Context context, String key, Object value) {
        return put(context, key, value);
    }

    /**
     * Every key stored (ChatRecordSaver walks them).
     */
    static Set<String> keys(Context context) {
        // getAll reads the whole map of the file to give its key set.
        return prefs(context).getAll().keySet();
    }

    static void remove(Context context, String key) {
        // The result of commit is dropped here.
        prefs(context).edit().remove(key).commit();
    }
}
