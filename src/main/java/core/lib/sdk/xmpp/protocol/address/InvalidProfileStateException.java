package core.lib.sdk.xmpp.protocol.address;

/**
 * a text that is not an XMPP address
 */
public class InvalidProfileStateException extends Exception {
    public InvalidProfileStateException(String message) {
        super(message);
    }
}
