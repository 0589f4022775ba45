/*
 * Integer codes that tell calls (1) apart from messages (2), read through getValue.
 */
package app.image;

public enum CommunicationType {

    CALL(1),
    MESSAGE(2);

    private int value;

    private CommunicationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
