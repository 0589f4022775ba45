/*
 * One int compile-time constant, inlined into each class that reads it.
 */
package app.service;

public abstract class RawResIds {

    public static final int rawFirst = 2131755011;
}
