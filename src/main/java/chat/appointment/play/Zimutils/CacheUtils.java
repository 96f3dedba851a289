/*
 * Adds up the bytes of every file under the internal and external cache directories by walking
 * each tree recursively, then turns the total into one short text with one decimal, moving from KB
 * to MB to GB as each unit passes 1024.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size of the app's caches (internal and external cache directories), for the settings page.
 */
public class CacheUtils {

    /**
     * The size as text: "0KB", "12.5KB", "3.2MB", "1.1GB".
     */
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // Below 1024 bytes the text is "0KB"; e.g. 1536 bytes gives kb 1.5 and so "1.5KB".
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            // Locale.US keeps the decimal mark a dot whatever the phone's language is.
            return String.format(Locale.US, "%.1fKB", kb);
        }
        // e.g. 5,242,880 bytes gives kb 5120, then mb 5.0, so "5.0MB".
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    private static long folderSize(File file) {
        // getExternalCacheDir returns null when shared storage is not available, and that tree
        // then counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory that cannot be read, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
