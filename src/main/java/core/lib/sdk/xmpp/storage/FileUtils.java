/*
 * Resolves a URI to a file system path: file URIs give their path directly, and other URIs are
 * looked up in the content resolver's data column.
 */
package core.lib.sdk.xmpp.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * the file system path of a content or file URI
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Null results when there is no cursor or no row, or when the query throws a runtime
            // exception.
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
