/*
 * Column name strings for stored SMS records, returned by getValue; SMS_RECIPIENT_IS_READ maps to
 * sms_receive_is_read, so use getValue rather than the constant name.
 */
package app.image;

public enum SmsColumn {

    ID("id"),
    SMS_RECIPIENT("sms_recipient"),
    SMS_TIME("sms_time"),
    SMS_BODY("sms_body"),
    SMS_TYPE("sms_type"),
    SMS_SEND_STATE("sms_send_state"),
    SMS_RECIPIENT_IS_READ("sms_receive_is_read"),
    SMS_RECIPIENT_CONTACT_ID("sms_recipient_contact_id");

    private String value;

    private SmsColumn(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
