/*
 * Abstract loader for z0 requests. Subclasses report through c whether they accept a request and
 * load it through f. The static helpers prepare bitmap decoding. d builds options only when needed
 * and g detects a bounds-only pass. Once the image bounds are known, b or a sets inSampleSize and
 * clears inJustDecodeBounds so the next decode reads pixels.
 */
package com.squareup.picasso;

import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

public abstract class c1 {
  /**
   * Whether or not this {@link c1} can handle a request with the given {@link z0}.
   */
  public abstract boolean c(z0 data);

  /**
   * Loads an image for the given {@link z0}.
   *
   * @param data the data from which the image should be resolved.
   */
  public abstract b1 f(z0 data, int networkPolicy) throws IOException;

  int e() {
    return 0;
  }

  boolean h(boolean airplaneMode, NetworkInfo info) {
    return false;
  }

  boolean i() {
    return false;
  }

  static BitmapFactory.Options d(z0 data) {
    final boolean justBounds = data.c();
    final boolean hasSize = data.t != null;
    // Stays null when no flag applies, so callers decode with the platform defaults.
    BitmapFactory.Options options = null;
    if (justBounds || hasSize || data.s) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = justBounds;
      options.inInputShareable = data.s;
      options.inPurgeable = data.s;
      if (hasSize) {
        options.inPreferredConfig = data.t;
      }
    }
    return options;
  }

  static boolean g(BitmapFactory.Options options) {
    return options != null && options.inJustDecodeBounds;
  }

  static void b(int reqWidth, int reqHeight, BitmapFactory.Options options,
      z0 data) {
    a(reqWidth, reqHeight, options.outWidth, options.outHeight, options, data);
  }

  static void a(int reqWidth, int reqHeight, int width, int height,
      BitmapFactory.Options options, z0 data) {
    int sampleSize = 1;
    // Example: a 4000x3000 image for a 1000x1000 request gives a width ratio of 4 and a height
    // ratio of 3; data.m picks 4, otherwise 3. An image already within the requested size keeps 1.
    if (height > reqHeight || width > reqWidth) {
      final int heightRatio;
      final int widthRatio;
      // A zero requested dimension leaves that side unconstrained, so only the other side's ratio
      // sets the sample size.
      if (reqHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) reqWidth);
      } else if (reqWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) reqHeight);
      } else {
        heightRatio = (int) Math.floor((float) height / (float) reqHeight);
        widthRatio = (int) Math.floor((float) width / (float) reqWidth);
        sampleSize = data.m ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
  }
}
