/*
 * Ranks call quality from VBAD at 0 up to EXCELLENT at 5, exposed by getValue.
 */
package app.sip.call;

public enum CallQuality {
    VBAD(0),
    BAD(1),
    POOR(2),
    FAIR(3),
    GOOD(4),
    EXCELLENT(5);

    private int value;

    CallQuality(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
