/*
 * Tags call kinds with codes 1 to 4, returned by getValue.
 */
package app.sip.call;

public enum CallType {
    OutgoingCall(1),
    IncomingCall(2),
    MissCall(3),
    Transfer(4);

    private int value;

    CallType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
