/*
 * Integer codes for SMS state: UNREAD is 0, READ is 1 and SEND is 2.
 */
package app.image;

public enum SmsReadState {

    UNREAD(0),
    READ(1),
    SEND(2);

    private int value;

    private SmsReadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
