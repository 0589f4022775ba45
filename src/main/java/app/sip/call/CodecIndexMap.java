/*
 * Package-private abstract type that declares no fields or methods of its own.
 */
package app.sip.call;

abstract class CodecIndexMap {
}
