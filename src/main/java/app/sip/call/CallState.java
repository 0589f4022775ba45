/*
 * Lifecycle stages of a call, each with an int code; a new SipCall starts at NOT_IN_USE.
 */
package app.sip.call;

public enum CallState {

    NOT_IN_USE(0),
    CALLING(1),
    IN_COMING_CALL(2),
    REMOTE_RINGING(3),
    CONNECTING(4),
    IN_CALL(5),
    DISCONNECTED(6),
    FORCE_DISCONNECTED(6),
    TRANSFERRING(7),
    TRANSFER_SUCCESS(8),
    TRANSFER_FAILED(9),
    CALL_FAILED(10),
    CALL_ENDED(11),
    ;

    private int value;

    CallState(int value) {
        this.value  = value;
    }

}
