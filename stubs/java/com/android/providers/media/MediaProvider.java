package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the phone's media store (authority media), a part of the device that is not rebuilt
 * here. An item inserted into a collection (the chat saves its staged photos into Downloads) gets a
 * file of its display name in the provider's own folder, which openFile opens for writing and
 * reading. Nothing is indexed or scanned.
 */
public class MediaProvider extends ContentProvider {

    private File folder;
    private long lastId;

    @Override
    public boolean onCreate() {
        folder = new File(getContext().getCacheDir(), "media");
        return folder.mkdirs() || folder.isDirectory();
    }

    @Override
    public synchronized Uri insert(Uri collection, ContentValues values) {
        Uri item = ContentUris.withAppendedId(collection, ++lastId);
        try {
            new File(folder, lastId + "-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).createNewFile();
        } catch (IOException e) {
            return null;
        }
        return item;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri item, String mode) throws FileNotFoundException {
        File[] files = folder.listFiles((dir, name) -> name.startsWith(item.getLastPathSegment() + "-"));
        if (files == null || files.length == 0) throw new FileNotFoundException(item.toString());
        return ParcelFileDescriptor.open(files[0], ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
