/*
 * Builds the IAX2 requests a call sends and acts on the full frames it receives. An outgoing
 * request collects its information elements in a byte buffer and goes through sendIax or
 * sendControl, which set type and subclass before the inherited send. An incoming frame reaches
 * writeFrame, which reads its elements once and switches on type and subclass to update the Call2,
 * send a reply or new request, or hand the event to the call's manager. When the peer acknowledges
 * a hold, unhold or hangup this frame sent, acknowledge reports the hold change or records the
 * hangup cause on the call.
 */
package app.voip.call;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import app.voice.util.DebugLog;

/**
 * an IAX2 control, DTMF or IAX frame: builds the requests a call sends and acts on the ones it
 * receives (registration, authentication, call progress, hold, transfer, ping).
 */
public class TimedFrame extends FullFrame {

    TimedFrame(Call2 call) {
        super(call);
        // IAX is only the default type; sendControl overwrites it for control frames.
        frameType = TYPE_IAX;
    }

    TimedFrame(Call2 call, Boolean transfer) {
        this(call);
        // A null flag counts as false.
        transferFrame = transfer != null && transfer.booleanValue();
    }

    TimedFrame(Call2 call, byte[] d) {
        super(call, d);
    }

    public int getSubclass() {
        return subclass;
    }

    /**
     * A null buffer sends the shared empty payload, as TXREJ, TXREADY and the PONG and LAGRP
     * replies do.
     */
    private void sendIax(int iaxSubclass, ByteArrayOutputStream elements) {
        frameType = TYPE_IAX;
        subclass = iaxSubclass;
        setPayload(elements == null ? EMPTY_PAYLOAD : elements.toByteArray());
        send();
    }

    /**
     * A control frame gets no elements, so setPayload is not called and the payload stays as it
     * was.
     */
    private void sendControl(int controlSubclass) {
        frameType = TYPE_CONTROL;
        subclass = controlSubclass;
        send();
    }

    /**
     * The challenge and password are joined as UTF-8 text, with a null password counting as empty,
     * and each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters;
     * every Java platform must provide MD5, so the checked exception is only rethrown unchecked.
     */
    static String md5(String challenge, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((challenge + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lays out 16 bytes as an IPv4 sockaddr: family 2 in byte 0, the port big-endian in bytes 2
     * and 3, the address in bytes 4 to 7, and the rest zero; port 4569 becomes 0x11 then 0xD9.
     */
    private static byte[] sockaddr(InetSocketAddress address) {
        byte[] b = new byte[16];
        b[0] = 2;
        b[2] = (byte) (address.getPort() >> 8);
        b[3] = (byte) address.getPort();
        System.arraycopy(address.getAddress().getAddress(), 0, b, 4, 4);
        return b;
    }

    /**
     * Reads the same layout back, masking each byte to unsigned so that ports above 32767 come out
     * right; the family byte is not checked.
     */
    private static InetSocketAddress sockaddr(byte[] b) throws UnknownHostException {
        byte[] ip = new byte[4];
        System.arraycopy(b, 4, ip, 0, 4);
        return new InetSocketAddress(InetAddress.getByAddress(ip), ((b[2] & 0xff) << 8) | (b[3] & 0xff));
    }

    /** REGREQ: registers the user for the given number of seconds */
    void sendTimeoutUpdate(String username, int refresh, String md5) {
        // The MD5 result is added only when non-empty, the refresh is a 2-byte number, and the
        // call token is added once the server has sent one.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_USERNAME, username);
        if (md5 != null && !md5.isEmpty()) element(out, IE_MD5_RESULT, md5);
        element(out, IE_REFRESH, refresh, 2);
        if (call.getCallToken() != null) element(out, IE_CALLTOKEN, call.getCallToken());
        sendIax(REGREQ, out);
    }

    /** REGREL: releases the user's registration */
    void sendInvite(String username, String md5) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_USERNAME, username);
        if (md5 != null && !md5.isEmpty()) element(out, IE_MD5_RESULT, md5);
        sendIax(REGREL, out);
    }

    /** the cause of the HANGUP this frame carries; the call ends once the peer acknowledges it */
    private HangupCause hangupCause;

    /**
     * The cause is sent both as its name text and as a one-byte code, and it is kept so that
     * acknowledge can report it to the call only once the peer confirms.
     */
    void sendHangup(HangupCause cause) {
        hangupCause = cause;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_CAUSE, cause.name());
        element(out, IE_CAUSECODE, cause.getCode(), 1);
        sendIax(HANGUP, out);
    }

    void sendHold() {
        sendControl(CONTROL_HOLD);
    }

    void sendUnhold() {
        sendControl(CONTROL_UNHOLD);
    }

    /** TXREQ: asks the remote end to talk to the transfer peer directly */
    void sendTransfer() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The call's transfer address, remote number and id must already be set; the last two are
        // unboxed here, so a null one throws.
        element(out, IE_APPARENT_ADDR, sockaddr(call.transferAddress));
        element(out, IE_CALLNO, call.transferRemoteNo.charValue(), 2);
        element(out, IE_TRANSFERID, call.transferId.intValue(), 4);
        sendIax(TXREQ, out);
    }

    /** TXREL: tells the remote end to go on with the given call number on its transfer peer */
    void sendAbort(Character toNo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_CALLNO, toNo.charValue(), 2);
        sendIax(TXREL, out);
    }

    void sendTxRej() {
        sendIax(TXREJ, null);
    }

    void sendTxReady() {
        sendIax(TXREADY, null);
    }

    /** TXCNT: the first frame to the transfer peer, carrying the transfer id */
    void sendTxCnt() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_TRANSFERID, call.transferId.intValue(), 4);
        sendIax(TXCNT, out);
    }

    /** TRANSFER: asks the server to transfer the call to the given number */
    void sendTransferInfo(String number) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_CALLED_NUMBER, number);
        sendIax(TRANSFER, out);
    }

    /** the first answer to a call's request gives the remote call number and moves the call to the account's calls */
    private void answered() {
        // Only the first answer sets the remote call number; later answers leave it as it is.
        if (call.getRemoteNo() == null) call.setRemoteNoFrom(this);
    }

    private void reply(int iaxSubclass) {
        // The reply copies this frame's transfer flag and echoes its timestamp, so a PONG can be
        // matched to its PING for the round-trip time; it is marked not reliable.
        TimedFrame reply = new TimedFrame(call, Boolean.valueOf(transferFrame));
        reply.setTimestamp(getTimestamp());
        reply.reliable = false;
        reply.sendIax(iaxSubclass, null);
    }

    @Override
    void acknowledge(FullFrame ack) {
        // The inherited handling runs first; hangupCause is set only by sendHangup, so received
        // frames never record a cause here.
        super.acknowledge(ack);
        if (frameType == TYPE_CONTROL && (subclass == CONTROL_HOLD || subclass == CONTROL_UNHOLD)) {
            call.manager.notifyHold(call, subclass == CONTROL_HOLD);
        }
        if (hangupCause != null) call.setHangupCause(hangupCause.getCode());
    }

    @Override
    void writeFrame() {
        // A frame with no call is dropped without reading it.
        if (call == null) return;
        Map<Integer, byte[]> ie = readElements();
        // Control frames are handled here and return, so they never reach the IAX switch; unlisted
        // control subclasses do nothing.
        if (frameType == TYPE_CONTROL) {
            switch (subclass) {
                case CONTROL_RINGING:
                    call.setRinging();
                    call.notifyRemoteRinging();
                    break;
                case CONTROL_ANSWER:
                    call.clearRinging();
                    call.setAnswered(true, true);
                    break;
                case CONTROL_BUSY:
                    // A busy signal ends the call with code 17 and a control hangup with 16.
                    call.setHangupCause(HangupCause.USER_BUSY.getCode());
                    break;
                case CONTROL_HANGUP:
                    call.setHangupCause(HangupCause.NORMAL_CLEARING.getCode());
                    break;
                case CONTROL_HOLD:
                case CONTROL_UNHOLD:
                    call.setSuspended(subclass == CONTROL_HOLD);
                    break;
            }
            return;
        }
        if (frameType != TYPE_IAX) return;
        switch (subclass) {
            case NEW: {
                // The answer has three states: TRUE accepts, FALSE rejects the call as busy, and
                // null leaves it without a reply.
                Boolean accepted = call.handleNewCall(text(ie, IE_CALLING_NUMBER), text(ie, IE_CALLED_NUMBER),
                        text(ie, IE_CALLING_NAME), text(ie, IE_USERNAME));
                if (Boolean.TRUE.equals(accepted)) {
                    // The format is chosen and stored before the session starts, and RINGING goes
                    // out on a fresh frame only after that.
                    call.audioFormat = chooseFormat((int) number(ie, IE_FORMAT), (int) number(ie, IE_CAPABILITY));
                    call.setAudioFormat(call.audioFormat);
                    call.startSession();
                    new TimedFrame(call).sendControl(CONTROL_RINGING);
                } else if (Boolean.FALSE.equals(accepted)) {
                    call.rejectBusy();
                }
                break;
            }
            case ACCEPT:
                answered();
                // The format the peer accepted is taken as it stands, without going through
                // chooseFormat.
                call.setAudioFormat((int) number(ie, IE_FORMAT));
                break;
            case AUTHREQ: {
                answered();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The challenge is hashed with the call's peer name, and AUTHREP goes out on a new
                // frame.
                element(out, IE_MD5_RESULT, md5(text(ie, IE_CHALLENGE), call.getPeerName()));
                new TimedFrame(call).sendIax(AUTHREP, out);
                break;
            }
            case REGAUTH: {
                answered();
                String md5 = md5(text(ie, IE_CHALLENGE), call.getPeerName());
                // After a challenge, a call where isRemoteMedia holds answers with REGREL through
                // sendInvite; any other call answers with REGREQ and a 60-second refresh.
                if (call.isRemoteMedia()) {
                    new TimedFrame(call).sendInvite(text(ie, IE_USERNAME), md5);
                } else {
                    new TimedFrame(call).sendTimeoutUpdate(text(ie, IE_USERNAME), 60, md5);
                }
                break;
            }
            case REGACK:
                answered();
                // A REGACK counts as registered only when isRemoteMedia is false, so an
                // acknowledged release leaves the call unregistered.
                call.setRegistered(!call.isRemoteMedia());
                break;
            case REGREJ:
                answered();
                call.setRegistered(false);
                break;
            case HANGUP:
            case REJECT:
                // Without a cause code, HANGUP and REJECT fall back to 16.
                call.setHangupCause(ie.containsKey(IE_CAUSECODE) ? (int) number(ie, IE_CAUSECODE)
                        : HangupCause.NORMAL_CLEARING.getCode());
                break;
            case PING:
            case POKE:
                // PING and POKE both get a PONG, and LAGRQ gets a LAGRP.
                reply(PONG);
                break;
            case LAGRQ:
                reply(LAGRP);
                break;
            case PONG:
                // The round trip is the call's elapsed milliseconds minus the echoed timestamp:
                // echoed 1200 at elapsed 1450 gives 250 ms.
                call.manager.setPong(true, (int) (call.getElapsedMillis() - timestamp()));
                break;
            case CALLTOKEN:
                // The NEW and REGREQ senders add this token to every later request.
                call.setCallToken(text(ie, IE_CALLTOKEN));
                break;
            case TXREQ:
                try {
                    // The address is parsed before anything is stored, so a failure sends TXREJ
                    // and leaves the transfer state untouched.
                    call.transferAddress = sockaddr(ie.get(IE_APPARENT_ADDR));
                } catch (UnknownHostException e) {
                    DebugLog.warn("TXREQ without a usable address");
                    call.sendTxRej(Boolean.FALSE);
                    break;
                }
                call.transferRemoteNo = Character.valueOf((char) number(ie, IE_CALLNO));
                call.transferId = Integer.valueOf((int) number(ie, IE_TRANSFERID));
                // With the peer's address, call number and id stored, the state becomes BEGIN and
                // TXCNT goes to the transfer peer.
                call.transferState = TransferState.TRANSFER_BEGIN;
                call.sendTxCnt();
                break;
            case TXACC:
                call.sendTxReady();
                break;
            case TXREADY:
                call.manager.handleTxReady(call);
                break;
            case TXREL:
                call.applyNewPeer(Character.valueOf((char) number(ie, IE_CALLNO)), true, false);
                break;
            case TXREJ:
                // The call's own state goes back to NONE, while the manager is told the transfer
                // FAILED.
                call.transferState = TransferState.TRANSFER_NONE;
                call.manager.updateTransferState(call, TransferState.TRANSFER_FAILED);
                break;
        }
    }

    /** the offered format when this end supports it, else the first supported one in the capability */
    private static int chooseFormat(int offered, int capability) {
        // Zero marks no fallback, since no codec has format 0. The loop walks the supported codecs
        // in order: an offered 4 that is supported is kept, while an unsupported offered 512 with
        // capability 6 and GSM listed before ULAW gives 2. When nothing matches, the offered
        // format comes back unchanged.
        int fallback = 0;
        for (app.voip.codec.CodecType codec : Call2.supportedCodecs()) {
            if (codec.getFormat() == offered) return offered;
            if (fallback == 0 && (capability & codec.getFormat()) != 0) fallback = codec.getFormat();
        }
        return fallback != 0 ? fallback : offered;
    }
}
