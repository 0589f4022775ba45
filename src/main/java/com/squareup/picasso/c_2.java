package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class c_2 extends c1 {
  // length of the "file:///android_asset/" prefix
  private static final int a = 22;

  private final Context b;
  private final Object c = new Object();
  private AssetManager d;

  c_2(Context context) {
    this.b = context;
  }

  @Override public boolean c(z0 data) {
    final Uri uri = data.e;
    return ("file".equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public b1 f(z0 data, int networkPolicy) throws IOException {
    // The AssetManager is fetched on the first load and checked again under the lock on c before
    // it is assigned.
    if (d == null) {
      synchronized (c) {
        if (d == null) {
          d = b.getAssets();
        }
      }
    }

    p0 assetLoadedFrom = p0.DISK;
    j.k0 source = j.v.k(d.open(j(data)));
    return new b1(source, assetLoadedFrom);
  }

  static String j(z0 data) {
    return data.e.toString().substring(a);
  }
}
