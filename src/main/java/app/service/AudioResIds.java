/*
 * Holds one int compile-time constant, inlined into each class that reads it.
 */
package app.service;

public abstract class AudioResIds {

    public static final int audioFirst = 2130903047;
}
