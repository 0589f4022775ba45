/*
 * Stage reached in securing a call; a new SipCall starts at NOT_SECURED.
 */
package app.sip.call;

public enum SecureCallProgress {
    NOT_SECURED("Not Secured"),
    INITIATED("Initiated"),
    SRTP("SRTP"),
    ZRTP("ZRTP"),
    ;

    private String value;

    SecureCallProgress(String value) {
        this.value  = value;
    }

}
