package app.voip.call;

/**
 * the cause carried by a HANGUP frame (Q.931 codes; a transferred call carries a code outside them)
 */
public enum HangupCause {
    NORMAL_CLEARING(16), USER_BUSY(17), CALL_TRANSFERRED(128);

    private final int code;

    HangupCause(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** the cause for a code, or null if none has it */
    public static HangupCause fromCode(int code) {
        for (HangupCause cause : values()) {
            if (cause.code == code) return cause;
        }
        return null;
    }
}
