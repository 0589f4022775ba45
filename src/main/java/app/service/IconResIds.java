/*
 * Four distinct int compile-time constants, inlined into each class that reads them.
 */
package app.service;

public abstract class IconResIds {

    public static final int iconPrimary    = 2131231215;
    public static final int iconQuaternary = 2131231227;
    public static final int iconSecondary  = 2131231218;
    public static final int iconTertiary   = 2131231223;
}
