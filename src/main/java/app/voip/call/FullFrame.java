/*
 * Encodes, decodes and resends IAX2 full frames of a Call2. parse picks VoiceFrame, TimedFrame or
 * UnsupportedFrame by the type byte. The byte constructor fills the header fields and the payload,
 * handle acknowledges the frame, and deliver runs validateFormat, finishValidation and writeFrame
 * in that order. For an outbound frame the caller sets type, subclass and payload. send then takes
 * the timestamp, sequence numbers, call numbers and address from the call, encodes the header, has
 * the call keep reliable frames, and transmits. canRetry resends the stored bytes with the R bit
 * set once the interval passes.
 */
package app.voip.call;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.voice.util.Datagram;
import app.voice.util.DebugLog;

/**
 * an IAX2 full frame (RFC 5456): F bit and source call number, R bit and destination call number,
 * 32-bit timestamp, oseq, iseq, frame type, C bit and subclass, then the payload. Reliable frames
 * stay with the call until an inbound iseq acknowledges them and are sent again until then.
 */
public class FullFrame extends Packet {
    /**
     * Values of the frame type byte, at offset 10.
     */
    static final int TYPE_DTMF = 1, TYPE_VOICE = 2, TYPE_CONTROL = 4, TYPE_IAX = 6;

    /**
     * Subclasses of IAX-type frames.
     */
    static final int NEW = 1, PING = 2, PONG = 3, ACK = 4, HANGUP = 5, REJECT = 6, ACCEPT = 7, AUTHREQ = 8,
            AUTHREP = 9, INVAL = 10, LAGRQ = 11, LAGRP = 12, REGREQ = 13, REGAUTH = 14, REGACK = 15, REGREJ = 16,
            REGREL = 17, VNAK = 18, TXREQ = 22, TXCNT = 23, TXACC = 24, TXREADY = 25, TXREL = 26, TXREJ = 27,
            POKE = 30, TRANSFER = 34, CALLTOKEN = 40;

    static final int CONTROL_HANGUP = 1, CONTROL_RINGING = 3, CONTROL_ANSWER = 4, CONTROL_BUSY = 5,
            CONTROL_HOLD = 16, CONTROL_UNHOLD = 17;

    /**
     * Information element type codes, used as keys of readElements and as the first byte that
     * element writes.
     */
    static final int IE_CALLED_NUMBER = 1, IE_CALLING_NUMBER = 2, IE_CALLING_NAME = 4, IE_USERNAME = 6,
            IE_CAPABILITY = 8, IE_FORMAT = 9, IE_VERSION = 11, IE_DNID = 13, IE_AUTHMETHODS = 14,
            IE_CHALLENGE = 15, IE_MD5_RESULT = 16, IE_APPARENT_ADDR = 18, IE_REFRESH = 19, IE_CALLNO = 21,
            IE_CAUSE = 22, IE_TRANSFERID = 27, IE_CAUSECODE = 42, IE_CALLTOKEN = 54;

    /**
     * Together with RETRY_INTERVAL this allows four resends at least a second apart. The next
     * check after the last one makes canRetry return false.
     */
    private static final int MAX_RETRIES = 4;
    private static final long RETRY_INTERVAL = 1000;

    /**
     * Outbound frames get these from the call in send, and inbound frames read them from bytes 9
     * and 8.
     */
    int iseq;
    int oseq;
    int subclass;
    int frameType;
    /** the subclass of an IAX control frame as read, else 0 */
    int type;
    /** the voice format of a voice frame */
    int format;
    /**
     * When false, canRetry never resends and never reports failure.
     */
    boolean retry = true;
    boolean cbit;
    /**
     * Only reliable frames that also use a sequence number are handed to the call for
     * retransmission.
     */
    boolean reliable = true;
    /**
     * Routes the frame to the call's transfer address and transfer call number instead of the
     * usual ones.
     */
    boolean transferFrame;
    Datagram datagram;
    /** the frame was sent again (R bit) */
    boolean retransmitted;

    /**
     * Set only for parsed frames, so it is null on frames built for sending.
     */
    private Character destNo;
    private byte[] payload = EMPTY_PAYLOAD;
    /**
     * For inbound frames this holds the whole datagram. For outbound frames it is built by send
     * and resent unchanged by canRetry, apart from the R bit.
     */
    private byte[] encoded;
    private InetSocketAddress target;
    private int retries;
    private long sentAt;
    private String description = "";

    FullFrame(Call2 call) {
        this.call = call;
    }

    FullFrame(Call2 call, byte[] d) {
        // The first byte must have its top bit (the F bit) set. As a Java byte that makes it
        // negative, so zero or above means a mini frame or garbage.
        if (d.length < 12 || d[0] >= 0) throw new FrameException("not a full frame: " + d.length + " bytes");
        this.call = call;
        this.sequence = ((d[0] & 0x7f) << 8) | (d[1] & 0xff);
        this.retransmitted = (d[2] & 0x80) != 0;
        this.destNo = Character.valueOf((char) (((d[2] & 0x7f) << 8) | (d[3] & 0xff)));
        // A destination call number of 0 means the sender does not yet know this side's number.
        this.flagged = destNo.charValue() == 0;
        // The top byte is widened to long first, so a timestamp of 0x80000000 or more stays
        // positive.
        setTimestampValue(((d[4] & 0xffL) << 24) | ((d[5] & 0xff) << 16) | ((d[6] & 0xff) << 8) | (d[7] & 0xff));
        this.oseq = d[8] & 0xff;
        this.iseq = d[9] & 0xff;
        this.frameType = d[10] & 0xff;
        this.cbit = (d[11] & 0x80) != 0;
        // With the C bit set, the low 7 bits are an exponent. For example, byte 0x83 gives
        // subclass 1 << 3 = 8.
        this.subclass = cbit ? 1 << (d[11] & 0x7f) : d[11] & 0x7f;
        if (frameType == TYPE_IAX) this.type = subclass;
        if (frameType == TYPE_VOICE) this.format = subclass;
        byte[] body = new byte[d.length - 12];
        System.arraycopy(d, 12, body, 0, body.length);
        this.payload = body;
        this.datagram = Datagram.wrap(body);
        this.encoded = d;
    }

    /** reads a full frame into the class that handles its type */
    public static FullFrame parse(Call2 call, byte[] d) {
        // Checks the length before reading the type byte at offset 10, which would otherwise be
        // out of range.
        if (d.length < 12) throw new FrameException("short full frame: " + d.length + " bytes");
        int frameType = d[10] & 0xff;
        if (frameType == TYPE_VOICE) return new VoiceFrame(call, d);
        if (frameType == TYPE_IAX || frameType == TYPE_CONTROL || frameType == TYPE_DTMF) return new TimedFrame(call, d);
        return new UnsupportedFrame(call, d);
    }

    public Character getDestNo() {
        return destNo;
    }

    public boolean isAck() {
        return frameType == TYPE_IAX && subclass == ACK;
    }

    /**
     * NEW, REGREQ and REGREL are the frames that open a call or a registration exchange.
     */
    public boolean isRequest() {
        return frameType == TYPE_IAX && (subclass == NEW || subclass == REGREQ || subclass == REGREL);
    }

    public boolean isPoke() {
        return frameType == TYPE_IAX && subclass == POKE;
    }

    public boolean isPing() {
        return frameType == TYPE_IAX && subclass == PING;
    }

    public boolean isTransfer() {
        return frameType == TYPE_IAX && (subclass == TXCNT || subclass == TXACC);
    }

    public boolean isTransferRel() {
        return frameType == TYPE_IAX && (subclass == TXREL || subclass == TXREADY);
    }

    long timestamp() {
        return getTimestampValue();
    }

    /**
     * A null payload is stored as the empty payload, so send and readElements never see null.
     */
    void setPayload(byte[] payload) {
        this.payload = payload == null ? EMPTY_PAYLOAD : payload;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    /**
     * description is appended right after the subclass, so it must carry its own separator.
     */
    void log(String message) {
        DebugLog.debug("frame " + frameType + "/" + subclass + description + ": " + message);
    }

    /** the information elements of the payload, by type */
    Map<Integer, byte[]> readElements() {
        Map<Integer, byte[]> elements = new HashMap<>();
        int i = 0;
        // Walks type, length, value triples. For example, payload 09 04 00 00 00 04 gives type 9
        // mapped to four bytes. A lone trailing byte is ignored.
        while (i + 2 <= payload.length) {
            int len = payload[i + 1] & 0xff;
            if (i + 2 + len > payload.length) throw new FrameException("truncated information element " + payload[i]);
            byte[] value = new byte[len];
            System.arraycopy(payload, i + 2, value, 0, len);
            // When a type appears twice, the later value replaces the earlier one.
            elements.put(payload[i] & 0xff, value);
            i += 2 + len;
        }
        return elements;
    }

    static String text(Map<Integer, byte[]> elements, int ie) {
        byte[] value = elements.get(ie);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    static long number(Map<Integer, byte[]> elements, int ie) {
        byte[] value = elements.get(ie);
        long n = 0;
        // Reads the value big-endian, so bytes 01 02 give 258. A missing element gives 0.
        if (value != null) for (byte b : value) n = (n << 8) | (b & 0xff);
        return n;
    }

    static void element(ByteArrayOutputStream out, int ie, byte[] value) {
        out.write(ie);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    static void element(ByteArrayOutputStream out, int ie, String value) {
        element(out, ie, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    static void element(ByteArrayOutputStream out, int ie, long value, int size) {
        byte[] b = new byte[size];
        // Writes the low size bytes big-endian. For example, 0x1234 with size 4 becomes 00 00 12
        // 34.
        for (int i = size - 1; i >= 0; i--, value >>= 8) b[i] = (byte) value;
        element(out, ie, b);
    }

    /** the call number this frame is sent to */
    Character remoteNo() {
        Character no = transferFrame ? call.transferRemoteNo : call.getRemoteNo();
        // Without a known remote number the frame is addressed to call number 0.
        return no == null ? Character.valueOf('\0') : no;
    }

    /** numbers, sequences the frame and sends it; a reliable frame is kept for retransmission */
    void send() {
        // A timestamp set beforehand, such as an ACK copying the acknowledged frame's, is kept.
        // Otherwise the call's elapsed milliseconds are used.
        if (timestamp == null) setTimestampValue(call.getElapsedMillis());
        // ACK, INVAL and VNAK reuse the current outbound sequence number without advancing it, and
        // are never queued for retry.
        boolean counted = !(frameType == TYPE_IAX && (subclass == ACK || subclass == INVAL || subclass == VNAK));
        oseq = counted ? call.nextOutSeq() : call.getOutSeq();
        iseq = call.getInSeq();
        target = transferFrame && call.transferAddress != null ? call.transferAddress : call.remoteAddress;
        int src = call.getLocalNo().charValue();
        int dst = remoteNo().charValue();
        long ts = getTimestampValue();
        byte[] d = new byte[12 + payload.length];
        // Sets the F bit above the 15-bit source call number.
        d[0] = (byte) (0x80 | (src >> 8));
        d[1] = (byte) src;
        // The R bit is clear on first sending. canRetry sets it in the stored bytes.
        d[2] = (byte) ((dst >> 8) & 0x7f);
        d[3] = (byte) dst;
        d[4] = (byte) (ts >> 24);
        d[5] = (byte) (ts >> 16);
        d[6] = (byte) (ts >> 8);
        d[7] = (byte) ts;
        d[8] = (byte) oseq;
        d[9] = (byte) iseq;
        d[10] = (byte) frameType;
        // Encodes a C-bit subclass back to its exponent. For example, 8 becomes 0x83, which
        // mirrors the constructor.
        d[11] = (byte) (cbit ? 0x80 | Integer.numberOfTrailingZeros(subclass) : subclass);
        System.arraycopy(payload, 0, d, 12, payload.length);
        encoded = d;
        // The frame is registered before it is transmitted.
        if (reliable && counted) call.addOutboundFrame(this);
        transmit();
    }

    private void transmit() {
        sentAt = System.currentTimeMillis();
        call.reportAddress(target, Datagram.wrap(encoded));
    }

    /** sends the frame again when its interval has passed; false once it has run out of retries */
    boolean canRetry() {
        if (!retry) return true;
        if (System.currentTimeMillis() - sentAt < RETRY_INTERVAL) return true;
        // Reaching here means the interval has passed. A frame that has used all four resends
        // reports failure instead of sending again.
        if (retries >= MAX_RETRIES) return false;
        retries++;
        // Marks the copy as a retransmission without re-encoding, so the sequence numbers stay
        // those of the first sending.
        encoded[2] |= (byte) 0x80;
        log("retry " + retries);
        transmit();
        return true;
    }

    /** this outbound frame was acknowledged by the given inbound frame */
    void acknowledge(FullFrame ack) {
        log("acknowledged by " + ack.frameType + "/" + ack.subclass);
    }

    /** acknowledges this inbound frame */
    void sendAck() {
        if (call == null) return;
        TimedFrame ack = new TimedFrame(call);
        ack.frameType = TYPE_IAX;
        ack.subclass = ACK;
        // An ACK is never acknowledged itself, so it is not kept for retry.
        ack.reliable = false;
        ack.transferFrame = transferFrame;
        // The ACK carries the acknowledged frame's timestamp and goes over the same path, normal
        // or transfer.
        ack.setTimestamp(getTimestamp());
        ack.send();
    }

    @Override
    void handle() {
        // Acknowledges every inbound full frame except ACK, INVAL and VNAK.
        if (!isAck() && !(frameType == TYPE_IAX && (subclass == INVAL || subclass == VNAK))) sendAck();
    }

    @Override
    void deliver() {
        // Each stage of this chain can be overridden on its own by a subclass.
        validateFormat();
    }

    void validateFormat() {
        finishValidation();
    }

    void finishValidation() {
        writeFrame();
    }

    /** acts on the content of an inbound frame that came in sequence */
    void writeFrame() {
    }
}
