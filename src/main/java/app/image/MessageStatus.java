/*
 * Integer codes for message states: VOID is 0, and READ through FAILED are 1 to 6.
 */
package app.image;

public enum MessageStatus {

    VOID(0),
    READ(1),
    UNREAD(2),
    SEEN(3),
    SENT(4),
    DELIVERED(5),
    FAILED(6);

    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
