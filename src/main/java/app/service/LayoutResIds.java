/*
 * Three distinct int compile-time constants, inlined into classes that read them.
 */
package app.service;

public abstract class LayoutResIds {

    public static final int viewFirst = 2131362681;
    public static final int viewSecond = 2131362843;
    public static final int viewThird = 2131362882;
}
