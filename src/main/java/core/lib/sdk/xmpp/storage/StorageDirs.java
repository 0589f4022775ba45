package core.lib.sdk.xmpp.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * files attached to chat messages: their sizes and the photos taken for them
 */
public final class StorageDirs {
    private StorageDirs() {
    }

    /** every file is at most max bytes */
    public static boolean allFilesWithinLimit(Context context, List<Uri> uris, long max) {
        for (Uri uri : uris) {
            long size = -1;
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) size = c.getLong(0);
            } catch (RuntimeException e) {
                size = -1;
            }
            if (size < 0 || size > max) return false;
        }
        return true;
    }

    /** the photo taken into the given URI */
    public static Uri resolvePhotoUri(Uri uri) {
        return uri;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }
}
