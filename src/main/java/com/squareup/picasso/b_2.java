/*
 * Abstract base for one image request. It holds fixed settings: the t0 instance, the z0 request,
 * memory and network policy ints, the error resource id and drawable, a key, a tag and a noFade
 * flag. The target is kept only through a weak reference, so k() returns null once it is
 * collected. Subclasses implement b to receive a loaded bitmap and c to receive a failure.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

abstract class b_2<T> {
  final t0 a;
  final z0 b;
  final WeakReference<T> c;
  final boolean d;
  final int e;
  final int f;
  final int g;
  final Drawable h;
  final String i;
  final Object j;

  boolean k;
  // set once a() has been called
  boolean l;

  b_2(t0 picasso, T target, z0 request, int memoryPolicy, int networkPolicy,
      int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.a = picasso;
    this.b = request;
    // A null target leaves this field null, which k() checks before calling get.
    this.c = target == null ? null : new a_2<T>(this, target, picasso.m);
    this.e = memoryPolicy;
    this.f = networkPolicy;
    this.d = noFade;
    this.g = errorResId;
    this.h = errorDrawable;
    this.i = key;
    // Without a tag the request uses itself as its tag, so j() never returns null.
    this.j = (tag != null ? tag : this);
  }

  abstract void b(Bitmap result, p0 from);

  abstract void c(Exception e);

  void a() {
    l = true;
  }

  t0 g() {
    return a;
  }

  z0 i() {
    return b;
  }

  T k() {
    return c == null ? null : c.get();
  }

  String d() {
    return i;
  }

  boolean l() {
    return l;
  }

  boolean m() {
    return k;
  }

  int e() {
    return e;
  }

  int f() {
    return f;
  }

  q0 h() {
    return b.u;
  }

  Object j() {
    return j;
  }
}
