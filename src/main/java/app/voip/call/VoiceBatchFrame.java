package app.voip.call;

import java.util.ArrayList;
import java.util.List;

/**
 * an IAX2 trunk meta frame: after the zero call number, meta command 1 and its flags, a 32-bit
 * timestamp and entries of length, call number (and a 16-bit timestamp when the flag asks for it)
 * and audio, each read as a mini frame
 */
public class VoiceBatchFrame extends Packet {
    private final List<AudioFrame3> frames = new ArrayList<>();

    public VoiceBatchFrame(byte[] d) {
        if (d.length < 8 || d[2] != 1) throw new FrameException("not a trunk frame");
        boolean timestamps = (d[3] & 1) != 0;
        long batchTimestamp = ((d[4] & 0xffL) << 24) | ((d[5] & 0xff) << 16) | ((d[6] & 0xff) << 8) | (d[7] & 0xff);
        setTimestampValue(batchTimestamp);
        int i = 8;
        while (i + 4 <= d.length) {
            int len;
            byte[] mini;
            if (timestamps) {
                len = ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
                if (i + 6 + len > d.length) break;
                mini = new byte[4 + len];
                System.arraycopy(d, i + 2, mini, 0, 2);
                System.arraycopy(d, i + 4, mini, 2, 2);
                System.arraycopy(d, i + 6, mini, 4, len);
                i += 6 + len;
            } else {
                len = ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
                if (i + 4 + len > d.length) break;
                mini = new byte[4 + len];
                System.arraycopy(d, i + 2, mini, 0, 2);
                mini[2] = (byte) (batchTimestamp >> 8);
                mini[3] = (byte) batchTimestamp;
                System.arraycopy(d, i + 4, mini, 4, len);
                i += 4 + len;
            }
            frames.add(new AudioFrame3(null, mini));
        }
    }

    public List<AudioFrame3> getFrames() {
        return frames;
    }

    @Override
    void handle() {
    }

    @Override
    void deliver() {
    }
}
