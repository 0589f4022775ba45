package app.voip.codec;

/**
 * the IAX2 voice formats the engine knows, by their format bit
 */
public enum CodecType {
    GSM(2), ULAW(4), ALAW(8), SPEEX(512);

    private final int format;

    CodecType(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    /** the codec of a format bit, or null */
    public static CodecType fromCode(int format) {
        for (CodecType codec : values()) {
            if (codec.format == format) return codec;
        }
        return null;
    }
}
