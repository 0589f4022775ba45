package com.squareup.picasso;

import android.graphics.Bitmap;

/**
 * Represents the result of a {@link c1} request.
 *
 * See {@link #b1(Bitmap, p0)} and
 * {@link #b1(j.k0, p0)}.
 */
public final class b1 {
  private final Bitmap b;
  private final j.k0 c;
  private final p0 a;
  private final int d;

  /**
   * Creates a request result for the given bitmap.
   *
   * @param bitmap The loaded bitmap.
   * @param loadedFrom See {@link #c()}.
   */
  public b1(Bitmap bitmap, p0 loadedFrom) {
    // The public constructors always record an exif rotation of 0.
    this(m1.d(bitmap, "bitmap == null"), null, loadedFrom, 0);
  }

  /**
   * Creates a request result for the given source.
   *
   * @param source The loaded {@link j.k0}.
   * @param loadedFrom See {@link #c()}.
   */
  public b1(j.k0 source, p0 loadedFrom) {
    this(null, m1.d(source, "source == null"), loadedFrom, 0);
  }

  b1(Bitmap bitmap, j.k0 source, p0 loadedFrom, int exifRotation) {
    // Exactly one of bitmap or source must be non-null; both or neither fails here.
    if ((bitmap != null) == (source != null)) {
      throw new AssertionError();
    }

    this.b = bitmap;
    this.c = source;
    this.a = m1.d(loadedFrom, "loadedFrom == null");
    this.d = exifRotation;
  }

  /**
   * The loaded bitmap. May be {@code null} if the result is
   * the raw image data. See {@link #d()}.
   */
  public Bitmap a() {
    return b;
  }

  /**
   * The loaded image data. May be {@code null} if the result is the
   * bitmap. See {@link #a()}.
   */
  public j.k0 d() {
    return c;
  }

  int b() {
    return d;
  }

  /** Where the image was loaded from. */
  public p0 c() {
    return a;
  }
}
