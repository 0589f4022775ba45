/*
 * Integer flags for whether an item is seen (0) or unseen (1).
 */
package app.image;

public enum SeenState {

    SEEN(0),
    UNSEEN(1);

    private int value;

    private SeenState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
