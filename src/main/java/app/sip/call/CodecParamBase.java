/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.sip.call;

abstract class CodecParamBase {
}
