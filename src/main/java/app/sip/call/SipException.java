/*
 * Wraps a cause throwable in a checked exception.
 */
package app.sip.call;

public class SipException extends Exception {
    public SipException(Throwable th) {
        super(th);
    }
}
