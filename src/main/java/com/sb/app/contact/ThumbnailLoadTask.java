package com.sb.app.contact;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import app.service.AppContextHolder;

/**
 * Loads a contact's photo off the main thread into its row; a contact without one keeps the
 * placeholder.
 */
class ThumbnailLoadTask extends AsyncTask<Uri, Void, Bitmap> {
    final ContactAdapter adapter;
    final ContactViewHolder holder;

    ThumbnailLoadTask(ContactAdapter adapter, ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        if (uris.length == 0 || uris[0] == null) return null;
        try {
            return AppContextHolder.getContactManager().loadBitmap(uris[0]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) holder.thumbnailView.setImageBitmap(bitmap);
    }
}
