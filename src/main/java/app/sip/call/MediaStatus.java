/*
 * Media condition of a call; a new SipCall starts at CALL_MEDIA_NONE.
 */
package app.sip.call;

public enum MediaStatus {
    CALL_MEDIA_NONE(0),
    CALL_MEDIA_ACTIVE(1),
    CALL_MEDIA_LOCAL_HOLD(2),
    CALL_MEDIA_REMOTE_HOLD(3),
    CALL_MEDIA_ERROR(4);

    private int intValue;
    MediaStatus(int intValue) {
        this.intValue = intValue;
    }
}
