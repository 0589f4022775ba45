/*
 * Bitmap cache keyed by string and backed by an LruCache. Its limit comes from the int
 * constructor, or from m1.b(context) when built from a Context. Each stored value pairs the bitmap
 * with the byte count m1.i gave when it was added. size() and b() report the LruCache's current
 * size and maxSize.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class a0 implements l {

  final LruCache<String, z> b;

  public a0(Context context) {
    this(m1.b(context));
  }

  public a0(int maxSize) {
    b = new y(this, maxSize);
  }

  @Override public Bitmap a(String key) {
    z entry = b.get(key);
    return entry != null ? entry.a : null;
  }

  @Override public void c(String key, Bitmap bitmap) {
    if (key == null || bitmap == null) {
      throw new NullPointerException("key == null || bitmap == null");
    }

    int byteCount = m1.i(bitmap);
    // A bitmap bigger than the whole limit is not stored, and any older entry under the same key
    // is removed so a later lookup cannot return a stale image.
    if (byteCount > b()) {
      b.remove(key);
      return;
    }

    b.put(key, new z(bitmap, byteCount));
  }

  @Override public int size() {
    return b.size();
  }

  @Override public int b() {
    return b.maxSize();
  }
}
