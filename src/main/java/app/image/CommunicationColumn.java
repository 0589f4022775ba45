/*
 * Maps each field of a communication record to its column name string, returned by getValue; each
 * constant's suffix names the kind of value held, integer or string.
 */
package app.image;

public enum CommunicationColumn {

    ID_INTEGER("id"),
    PHONE_STRING("destination_phone_number"),
    TIME_INTEGER("start_timer"),
    DURATION_INTEGER("duration"),
    CONTACT_INTEGER("contact_reference"),
    COMMUNICATION_TYPE_INTEGER("communication_type"), //1-call,2-message
    COMMUNICATION_TYPE_CATEGORY_INTEGER("communication_type_category"),//Outgoing,Incoming,Missed Call
    MESSAGE_TYPE_INTEGER("message_type"),//1- Read,2-Unread,3-Seen,4-Sent,5-delivered,6-failed
    MESSAGE_STATUS_INTEGER("message_status"),
    META_DATA_STRING("meta_data"),
    PAID_STATUS_INTEGER("paid_status"),
    GROUP_BY_DATA_STRING("group_by_data");

    /**
     * Callers need getValue rather than name(), because the constant names differ from the column
     * names, for example TIME_INTEGER maps to start_timer.
     */
    private String value;

    private CommunicationColumn(String name) {
        value = name;
    }

    public String getValue() {
        return value;
    }
}
