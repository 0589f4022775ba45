/*
 * Display text for each kind of communication entry; VOID carries the empty string for entries
 * with no label.
 */
package app.image;

public enum CommunicationLabel {

    VOID(""),
    OUTCALL("Outgoing Call"),
    INCALL("Incoming Call"),
    MISSCALL("Missed Call"),
    OUTMSG("Outgoing Message"),
    INMSG("Incoming Message");

    private String value;

    private CommunicationLabel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
