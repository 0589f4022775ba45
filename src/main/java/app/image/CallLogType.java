/*
 * Numeric codes 1 through 6 for call and message log categories; getValue returns the code, not
 * the ordinal.
 */
package app.image;

public enum CallLogType {

    OUT_GOING_CALL(1),
    IN_COMING_CALL(2),
    MISS_CALL(3),
    ANSWERED_CALL(4),
    IN_MESSAGE(5),
    OUT_MESSAGE(6);

    private int value;

    private CallLogType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
