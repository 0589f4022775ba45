/*
 * Loads an image from a content URI on a background thread through the media store and shows it in
 * the given view on the UI thread; a read failure yields null, which clears the view.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.service.AppContextHolder;

import java.io.IOException;

class BitmapLoadTask extends AsyncTask<Uri, Void, Bitmap> {
    final Uri uri;
    final ImageView imageView;

    BitmapLoadTask(Uri uri, ImageView imageView) {
        this.uri = uri;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        try {
            // Reads the URI passed to the constructor; arguments given to execute are not used.
            return MediaStore.Images.Media.getBitmap(AppContextHolder.getContext().getContentResolver(), uri);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
