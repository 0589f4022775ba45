/*
 * Three distinct int constants; as compile-time constants they are inlined where read.
 */
package app.service;

public abstract class MenuResIds {

    public static final int menuFirst  = 2131427332;
    public static final int menuSecond = 2131427333;
    public static final int menuThird  = 2131427346;
}
