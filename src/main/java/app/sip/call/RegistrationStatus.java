/*
 * Registration outcome of an account. Each constant has a readable label from getValue; for
 * example, REQUEST_TIMEOUT gives "Request Timeout". SipAccount keeps one status each for general,
 * SRTP and ZRTP registration.
 */
package app.sip.call;

public enum  RegistrationStatus {

    REGISTERED("Registered"),
    NOT_REGISTERED("Not Registered"),
    IN_PROGRESS("In Progress"),
    DECLINE("Decline"),
    UNAUTHORIZED("Unauthorized"),
    SERVICE_UNAVAILABLE("Service Unavailable"),
    FORBIDDEN("Forbidden"),
    BAD_GATEWAY("Bad Gateway"),
    REQUEST_TIMEOUT("Request Timeout"),
    ;

    private String value;

    RegistrationStatus (String value) {
        this.value  = value;
    }

    public String getValue() {
        return value;
    }
}
