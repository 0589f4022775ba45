/*
 * Fixes a decoded bitmap's orientation using the EXIF Orientation tag of its source file:
 * readExifOrientation reads the tag, and rotateByExif maps it to a Matrix and redraws the bitmap
 * through it.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public abstract class ImageOrientationFixer {

  /**
   * Returns 0 when the tag is absent and 1 when the file cannot be read; both lead rotateByExif to
   * return the bitmap unchanged.
   */
  private static int readExifOrientation(String filePath) {
    try {
      return new ExifInterface(filePath).getAttributeInt("Orientation", 0);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return 1;
  }

  public static Bitmap rotateByExif(String filePath, Bitmap bitmap) {
    int orientation = readExifOrientation(filePath);
    if (orientation == 1) {//ORIENTATION_NORMAL
      return bitmap;
    }
    Matrix matrix = new Matrix();
    switch (orientation) {
      case 6://ORIENTATION_ROTATE_90
        matrix.setRotate(90.0f);
        break;
      case 3://ORIENTATION_ROTATE_180
        matrix.setRotate(180.0f);
        break;
      case 8://ORIENTATION_ROTATE_270
        matrix.setRotate(-90.0f);
        break;
      case 2://ORIENTATION_FLIP_HORIZONTAL
        matrix.setScale(-1.0f, 1.0f);
        break;
      case 4://ORIENTATION_FLIP_VERTICAL
        matrix.setRotate(180.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      case 7://ORIENTATION_TRANSVERSE
        matrix.setRotate(-90.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      case 5://ORIENTATION_TRANSPOSE
        matrix.setRotate(90.0f);
        matrix.postScale(-1.0f, 1.0f);
        break;
      default:return bitmap;
    }
    try {
      // For orientation 6, a 4000x3000 bitmap comes back as 3000x4000. The input is recycled only
      // after the new bitmap exists, so callers must use the returned bitmap; on OutOfMemoryError
      // the original, not yet recycled, is returned.
      Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      bitmap.recycle();
      return rotatedBitmap;
    }
    catch (OutOfMemoryError ex) {
      ex.printStackTrace();
    }
    return bitmap;
  }
}
