package chat.appointment.play.Zimconfig;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ZimFilePathUtils {

  public static String getPath(final Context context, final Uri uri) {
    int sdkVersion = Build.VERSION.SDK_INT;
    // 19 is KITKAT, the first level with DocumentsContract. Below that the uri is queried
    // directly.
    if (sdkVersion >= 19) {
      return getDocumentPath(context, uri);
    } else {
      return getLegacyPath(context, uri);
    }
  }

  private static String getLegacyPath(final Context context, final Uri uri) {
    return getDataColumn(context, uri, null, null);
  }

  /**
   * @param context The context.
   * @param uri     The Uri to query.
   */
  @SuppressLint("NewApi")
  private static String getDocumentPath(final Context context, final Uri uri) {
    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    // Document uris from providers other than media and downloads fall through to the final null.
    if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
      if (isMediaDocument(uri)) {
        final String docId = DocumentsContract.getDocumentId(uri);
        // Media document ids have the form "type:id", and only the part after the colon is used.
        // The images table is queried whatever the type. An id without a colon throws
        // ArrayIndexOutOfBoundsException.
        final String[] split = docId.split(":");
        final String id = split[1];
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String selection = "_id=?";
        final String[] selectionArgs = new String[]{id};
        return getDataColumn(context, contentUri, selection, selectionArgs);
      } else if (isDownloadsDocument(uri)) {
        final String id = DocumentsContract.getDocumentId(uri);
        // Long.valueOf throws NumberFormatException when the download id is not numeric.
        final Uri contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        return getDataColumn(context, contentUri, null, null);
      }
    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
      return getDataColumn(context, uri, null, null);
    } else if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }

  /**
   * Returns the "_data" value of the first row. Returns null when there is no row, the column is
   * absent, or the query throws. The cursor is always closed.
   */
  private static String getDataColumn(Context context, Uri uri, String selection,
                                      String[] selectionArgs) {
    Cursor cursor = null;
    final String column = "_data";
    final String[] projection = {
        column
    };
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToFirst()) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(index);
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return null;
  }

  private static boolean isDownloadsDocument(Uri uri) {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }

  private static boolean isMediaDocument(Uri uri) {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }
}
