/*
 * Two distinct int compile-time constants, inlined into classes that read them.
 */
package app.service;

public abstract class StyleResIds {

    public static final int styleFirst  = 2131558543;
    public static final int styleSecond = 2131558631;
}
