package app.voip.call;

/**
 * a frame that cannot be read; unchecked, since frames are parsed outside any try as well
 */
public class FrameException extends RuntimeException {
    public FrameException(String message) {
        super(message);
    }
}
