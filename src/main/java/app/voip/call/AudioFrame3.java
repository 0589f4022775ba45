/*
 * Reads and writes IAX2 mini voice frames, a 4-byte header followed by raw audio. The inbound
 * constructor checks the length and reads the 15-bit source call number into sequence and the
 * 16-bit timestamp. The outbound constructor builds the header from the call's local number and a
 * timestamp. send hands the bytes to the call. deliver strips the header and pushes the audio with
 * its timestamp to the call.
 */
package app.voip.call;

import app.voice.util.Datagram;

/**
 * an IAX2 mini voice frame: source call number, the low 16 bits of the timestamp, then the audio
 */
public class AudioFrame3 extends Packet {
    private final byte[] bytes;

    public AudioFrame3(Call2 call, byte[] d) {
        if (d.length < 4) throw new FrameException("short mini frame: " + d.length + " bytes");
        this.call = call;
        this.bytes = d;
        this.sequence = ((d[0] & 0x7f) << 8) | (d[1] & 0xff);
        setTimestampValue(((d[2] & 0xff) << 8) | (d[3] & 0xff));
    }

    AudioFrame3(Call2 call, int timestamp, byte[] audio) {
        this.call = call;
        int src = call.getLocalNo().charValue();
        bytes = new byte[4 + audio.length];
        // The 0x7f mask keeps the top bit clear. A clear top bit marks a mini frame, while full
        // frames set it.
        bytes[0] = (byte) ((src >> 8) & 0x7f);
        bytes[1] = (byte) src;
        bytes[2] = (byte) (timestamp >> 8);
        bytes[3] = (byte) timestamp;
        System.arraycopy(audio, 0, bytes, 4, audio.length);
        // Only the low 16 bits travel, so this timestamp wraps. For example, 70000 is stored as
        // 4464.
        setTimestampValue(timestamp & 0xffff);
    }

    /** the whole frame as it travels */
    public byte[] getPayload() {
        return bytes;
    }

    void send() {
        call.reportAddress(call.remoteAddress, Datagram.wrap(bytes));
    }

    @Override
    void handle() {
    }

    @Override
    void deliver() {
        if (call == null) return;
        // bytes always holds at least the 4-byte header. The inbound constructor rejects shorter
        // input, and the outbound one allocates 4 plus the audio.
        byte[] audio = new byte[bytes.length - 4];
        System.arraycopy(bytes, 4, audio, 0, audio.length);
        call.pushAudio(audio, getTimestampValue());
    }
}
