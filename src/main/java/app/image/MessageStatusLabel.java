/*
 * Display text for message states, declared with the same constant names in the same order as
 * MessageStatus; VOID is empty.
 */
package app.image;

public enum MessageStatusLabel {

    VOID(""),
    READ("Read"),
    UNREAD("Unread"),
    SEEN("Seen"),
    SENT("Sent"),
    DELIVERED("Delivered"),
    FAILED("Failed");

    private String value;

    private MessageStatusLabel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
