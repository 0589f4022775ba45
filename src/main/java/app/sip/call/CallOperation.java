/*
 * Lists three call operations, switch, merge and split, with codes 0 to 2.
 */
package app.sip.call;

public enum CallOperation {
    CALL_SWITCH(0),
    CALL_MERGE(1),
    CALL_SPLIT(2);

    private int value;

    CallOperation(int i) {
        this.value = i;
    }
}
