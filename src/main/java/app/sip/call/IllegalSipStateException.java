/*
 * Unchecked exception thrown for a call list that is missing or empty, or that lacks a call.
 */
package app.sip.call;

public class IllegalSipStateException extends RuntimeException {

    public IllegalSipStateException(String exception) {
        super(exception);
    }

}
