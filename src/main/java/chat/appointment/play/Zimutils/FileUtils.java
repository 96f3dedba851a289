/*
 * Thin helpers: one creates a directory path on demand and hands the path back, the other turns a
 * picked picture's uri into a file path through ZimFilePathUtils; each second name only calls the
 * first.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import chat.appointment.play.Zimconfig.ZimFilePathUtils;

/**
 * Directories for the camera's pictures, and file paths of picked pictures.
 */
public class FileUtils {

    /**
     * Makes the directory (and its parents) when missing and returns its path.
     */
    public static String createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the same path comes back whether or not the
            // directory now exists.
            dir.mkdirs();
        }
        return path;
    }

    public static String ensureDirectory(String path) {
        return createDir(path);
    }

    /**
     * The file path behind a file or content uri (ZimFilePathUtils does the lookup).
     */
    public static String getPath(Context context, Uri uri) {
        return ZimFilePathUtils.getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
