package core.lib.sdk.xmpp.protocol.address;

/**
 * an XMPP address that cannot be used where it was given
 */
public class ProfileException extends RuntimeException {
    public ProfileException(String message) {
        super(message);
    }
}
