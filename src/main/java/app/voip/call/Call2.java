/*
 * Keeps one call's state and drives its frame exchange. Inbound bytes are appended by queueInbound
 * and drained in order by the receive thread in run. That thread parses each into a full frame or
 * a voice packet, applies acknowledgements, checks the inbound sequence and delivers in-order
 * packets. A second thread runs RetryTask, which calls checkRetries. Outbound full frames wait in
 * a 256-slot window indexed by their sequence number until acknowledged or timed out, and outSeq,
 * inSeq and ackedSeq all wrap at 256. Transfers link two calls through shared transfer fields set
 * by startTransfer.
 */
package app.voip.call;

import android.text.TextUtils;

import com.sb.sdk.sipmanager.sipstack.AudioFrame;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIP;

import app.sip.call.CallState;
import net.quatenix.engine.audio.CallAudioMedia;
import app.voip.codec.CodecType;
import app.voice.util.Datagram;
import app.voice.util.DebugLog;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * Represents a call and its conversation.
 */
public class Call2 implements Runnable {

    /**
     * Sequence number for the next outbound full frame, 0 to 255; nextOutSeq hands it out and
     * wraps it.
     */
    private int outSeq = 0;
    /**
     * Sequence number expected on the next inbound full frame; checkInSeq advances it only on an
     * exact match.
     */
    private int inSeq = 0;
    /**
     * Lowest outbound sequence not yet acknowledged; applyAck moves it up to the peer's iseq, and
     * checkRetries scans from here to outSeq.
     */
    private int ackedSeq = 0;

    public IaxAccount manager;
    InetSocketAddress remoteAddress;

    /** true if call is finished */
    boolean terminated = false;

    /** the call start time (to report duration) */
    private long callStartTime = 0;

    /** caller number */
    private String callerNumber = null;

    /** called number */
    private String calledNumber = null;

    /** caller name */
    private String callerName = null;

    /** the user name sent with a new call */
    private String sipUser = null;

    /** the call token */
    private String callToken = null;

    private String username;
    private Character localNo;
    private Character remoteNo;
    /**
     * Outbound frames awaiting acknowledgement, indexed by oseq; ackFrame, checkRetries and
     * handleAck clear slots, and a new frame with the same oseq overwrites the old one.
     */
    private FullFrame outboundFrames[] = new FullFrame[256];

    /** inbound queue */
    private Vector<byte[]> inboundQueue;

    private boolean inboundCall;

    private String peerName;
    private boolean registered;

    int audioFormat;
    private boolean audioLocal    = false;
    private boolean audioRemote = false;
    private boolean outbound     = false;
    private boolean muted;
    private boolean suspended;
    private CallState callState;

    private HangupCause hangupCause;

    private CallAudioMedia audioMedia;
    private Thread receiveThread;
    private Thread retryThread;

    /** the call timeout in seconds */
    private int timeoutSeconds = 60;

    boolean ringing;
    boolean answered;
    /**
     * Doubles as the hold flag: holdCall sets it, resumeCall clears it and isHeld reads it.
     */
    private boolean hangupSent;
    boolean timeoutFlag = false;
    private boolean wasHungUp = false;
    private boolean voiceStarted = false;

    Integer transferId;

    InetSocketAddress transferAddress;

    Character transferRemoteNo;

    Character transferPeer;

    TransferState transferState;

    /**
     * Outbound audio timestamp, advanced by 20 per packet in advanceTimestamp and reset to 0 when
     * the call is first answered.
     */
    private long timestampBase;

    /**
     * Bits above the low 16 of the first inbound voice timestamp, kept by onVoiceTimestamp.
     */
    private long inboundTimestamp = 0;

    private long outboundTimestamp = 0;

    Boolean transferring = Boolean.FALSE ;

    Boolean transferPending = Boolean.FALSE;

    /** the peer call of a transfer */
    Call2 transferPeerCall = null;

    /**
     * constructor for a call with its own audio output
     */
    public Call2(IaxAccount manager) {

        this.manager = manager;
        // Starts aimed at the manager's server address; applyNewPeer can later move it to a
        // transfer address.
        this.remoteAddress = new InetSocketAddress(manager.getAddress()
                .getAddress(), manager.getAddress().getPort());

        this.transferState = TransferState.TRANSFER_NONE;

        this.inboundCall = false;
        this.audioLocal    = false;
        this.audioRemote = false;
        this.outbound = false;

        this.transferring = Boolean.FALSE;

        // Each call takes its own local call number from the manager, and startThreads uses it in
        // the thread names, so it must be set before the threads start.
        this.localNo = manager.nextCallNo();

        // Both media flags are false in this constructor, so audio output is always created here.
        if (!(audioLocal || audioRemote)) {
            initAudioOutput();
        }
        // The threads start inside the constructor, so the receive loop may already be running
        // before the caller has configured the call.
        startThreads();
    }

    /**
     * constructor for inbound or outbound calls controlled by this app
     * @param in true if this is an incoming call
     */
    public Call2(IaxAccount manager, boolean in) {

        this.manager = manager;
        this.remoteAddress = new InetSocketAddress(manager.getAddress()
                .getAddress(), manager.getAddress().getPort());

        this.transferState = TransferState.TRANSFER_NONE;
        this.localNo = manager.nextCallNo();
        this.audioLocal = false;
        this.audioRemote = false;
        this.transferring = Boolean.FALSE;

        // Only an inbound call gets audio output here; an outbound one keeps audioMedia null
        // unless shareAudioWith supplies one, so setAudioFormat and pushAudio do nothing for it
        // until then.
        if (in) {
            inboundCall = true;
            outbound = false;

            initAudioOutput();
        } else {
            inboundCall = false;
            outbound = true;
        }
        startThreads();
    }

    /**
     * constructor for calls without own audio output
     * @param audioLocal local media flag
     * @param audioRemote remote media flag
     */
    public Call2(IaxAccount manager, boolean audioLocal, boolean audioRemote) {

        this.manager = manager;
        this.remoteAddress = new InetSocketAddress(manager.getAddress()
                .getAddress(), manager.getAddress().getPort());

        this.transferState = TransferState.TRANSFER_NONE;
        this.inboundCall = false;
        this.audioLocal = audioLocal;
        this.audioRemote = audioRemote;
        this.outbound = false;
        this.transferring = Boolean.FALSE;

        // No audio output is created in this constructor; audioMedia stays null unless
        // shareAudioWith supplies one.
        this.localNo = manager.nextCallNo();
        startThreads();
    }

    /**
     * this is a list of codecs that we support, in order of priority
     */
    public static CodecType[] supportedCodecs() {
        return new CodecType[] { CodecType.GSM, CodecType.SPEEX };
    }

    /**
     * the next timestamp to place on the next audio packet; it advances by 20 per packet.
     */
    final int advanceTimestamp() {

        // flag when we get near the max of the 16 bits
        if (0xffff - (timestampBase & 0x0000ffff) < 20) {
            setTimeoutFlag();
        }

        // Example: with timestampBase 65520 the gap to 0xffff is 15, below 20, so the flag is set
        // and the value becomes 65540; the returned value keeps counting past 16 bits.
        timestampBase += 20;
        return (int) timestampBase;
    }

    /**
     * Creates and starts threads for this Call.
     */
    private synchronized void startThreads() {

        // The queue is created before the receive thread starts, because run reads it immediately.
        inboundQueue = new Vector<byte[]>();

        receiveThread = new Thread(this, "call-" + (int) localNo.charValue() + "-rcv");
        receiveThread.setPriority(Thread.MAX_PRIORITY - 1);
        // The duration clock starts with the threads; touchStartTime, which setCallInfo also
        // calls, restarts it.
        touchStartTime();

        // retry stuff
        RetryTask retryTask = new RetryTask(this);
        retryThread = new Thread(retryTask, "call-" + (int) localNo.charValue() + "-retry"); 
        retryThread.setPriority(Thread.MIN_PRIORITY);

        receiveThread.start();
        retryThread.start();
    }

    /** convert a timestamp to a frameseq */
    private int toFrameSeq(int ts) {
        // Rounds the timestamp down to a multiple of 20 and counts from 1: ts 45 gives (45 - 5) /
        // 20 + 1 = 3, and ts 0 gives 1.
        return ((ts - (ts % 20)) / 20) + 1;
    }

    /** generate transfer id */
    private Integer newTransferId() {
        Integer low = Integer.valueOf(0); 
        Integer high = Integer.valueOf(Integer.MAX_VALUE);
        SecureRandom random = new SecureRandom(SecureRandom.getSeed(20));
        // Draws a value from 0 to Integer.MAX_VALUE - 1; startTransfer gives the same value to
        // both sides of a transfer.
        Integer number = random.nextInt(high - low) + low;
        return number;
    }

    /** acknowledges the outbound frames up to the inbound frame's iseq */
    private synchronized void applyAck(FullFrame inack) {

        int i;
        // Every outbound slot from ackedSeq up to, but not including, the peer's iseq counts as
        // received.
        int ieseq = inack.iseq;

        // Example of the wrap: ackedSeq 250 and iseq 3 clear slots 250..255 and then 0..2; the
        // loop below then does nothing because its start is above its end.
        if (ieseq < ackedSeq) {
            // wrap
            DebugLog.debug("ack wrap " + ieseq + " < " + ackedSeq);
            for (i=ackedSeq; i<256; i++) {
                ackFrame(i, inack);
            }
            for (i=0; i<ieseq; i++) {
                ackFrame(i, inack);
            }
        }

        // Example without wrap: ackedSeq 5 and iseq 8 clear slots 5, 6 and 7.
        for (i=ackedSeq; i<ieseq; i++) {
            ackFrame(i, inack);
        }

        ackedSeq = ieseq;
    }

    /** determines if the acks of an inbound frame should be applied */
    private boolean isRetryable(int type) {

        boolean should = true;

        // Only subclass 40 is excluded: frames of that subclass skip applyAck in handlePacket, so
        // their iseq clears no outbound slots.
        if (type == 40) {
            should = false;
        }

        return should;
    }

    /**
     * check if any of the packets timed out. this
     * is called from a different thread (RetryTask).
     */
    final synchronized void checkRetries() {

        boolean should_hangup = false;

        // The upper bound adds 256 when outSeq has wrapped below ackedSeq, so ackedSeq 250 and
        // outSeq 2 scan 250..258, which index slots 250..255 and 0..2.
        int ieseq = ackedSeq;
        while (ieseq <= (outSeq < ackedSeq ? outSeq + 256 : outSeq)) {
            int index = ieseq % 256;
            // At most one timed-out frame is handled per pass, because of the break below.
            if (outboundFrames[index] != null && !outboundFrames[index].canRetry()) {
                // it timed out
                FullFrame oframe = outboundFrames[index];
                oframe.log("outbound has max retries - timing out");
                outboundFrames[index] = null;

                // A timed-out transfer frame also sends TXREJ without recipient cancel, which
                // needs the transfer fields set because sendTxRej logs them.
                if (oframe.transferFrame) {
                    sendTxRej(false);
                    // a timed out transfer frame hangs up unless its subclass is 23
                    if (oframe.subclass != 23) {
                        should_hangup = true;
                    }
                } else {
                    should_hangup = true;
                }
                break;
            }
            ieseq++;
        }

        // Cleanup depends on the media flags. A remote-media call marks the manager unregistered,
        // and a call with neither flag goes through removeCall. A local-media call only gets
        // wasHungUp. An outbound call is also removed from the manager directly.
        if (should_hangup) {
            wasHungUp = true;
            if (isRemoteMedia()) {
                manager.setRegistered(false);
            }
            else if (!isLocalMedia()) {
                removeCall();
            }

            if (outbound) {
                manager.removeCall(this);
            }
        }
    }

    /** send and ack for a specific frame */
    private void ackFrame(int i, FullFrame inack) {

        // Empty slots are skipped, so acking a sequence that is already cleared or was never used
        // does nothing.
        if (outboundFrames[i] != null) {
            outboundFrames[i].acknowledge(inack);
            outboundFrames[i] = null;
        }
    }

    /** flags that the timestamp is near its rollover */
    private void setTimeoutFlag() {
        timeoutFlag = true;
    }

    /**
     * Called when the first voice timestamp is received; keeps its top bits.
     */
     void onVoiceTimestamp(long tso) {
        // Masks off the low 16 bits: tso 0x12345 keeps 0x10000.
        inboundTimestamp = tso & ~0xffffL;
        
        DebugLog.info("First voice packet received. New timestamp top bits are " + inboundTimestamp);

        // voiceStarted turns on only once audio output exists; removeCall clears it again.
        if (audioMedia != null && !voiceStarted) {
            voiceStarted = true;
        }
    }

    /**
     * generate a call tag for this session.
     */
    public static String buildTag() {
        StringBuilder ret = new StringBuilder();

        // Returns the same two-character string on every call, built from fixed codes each shifted
        // by 0x42.
        char tag[] = {1,9};

        int i;
        for (i = 0; i < tag.length; i++) {
            ret.append((char)(tag[i] + 0x42));
        }

        return ret.toString();
    }

    /**
     * handle an inbound packet
     */
    private synchronized void handlePacket(byte[] d) throws FrameException {

        Packet packet = null;
        // A negative first byte has its high bit set, which marks a full frame; any other first
        // byte is read as voice.
        if (d[0] < 0) {

            FullFrame fr = FullFrame.parse(this, d);

                // Acks are applied before the frame is handled, so outbound slots are cleared even
                // when this frame turns out to be out of sequence.
                if (isRetryable(fr.subclass)) {
                    applyAck(fr);
                }


            // An ack carries no new inbound sequence, so inSeq is left alone and packet stays
            // null, which means nothing is delivered for it.
            if (fr.isAck()) {
                DebugLog.debug("ignoring oseq in ack for: " + fr.subclass);
            } else {

                // checkInSeq returns null for an out-of-sequence frame, so such a frame is still
                // handled below but never delivered.
                packet = checkInSeq(fr);
            }
            fr.handle();

        } else {
            // handle voice
            packet = new AudioFrame3(this, d);
        }

        // Only in-sequence full frames and voice packets reach deliver.
        if (packet != null) packet.deliver();	
    }

        private void sendPending() {

            // Sends this call's side of a transfer, using the fields set in startTransfer.
            TimedFrame tf = new TimedFrame(this);

            tf.sendTransfer();
        }

        private void initAudioOutput() {
            audioMedia = new CallAudioMedia(this);
        }

        /** called when the far end tells us that the other device is ringing */
        void setRinging() { 
            if (!ringing) {
                ringing = true;
            }
        }

        /** called when the other end stoped ringing */
        void clearRinging() {
            if (ringing) {
                ringing = false;
            }
        }

        public boolean isInbound() { return inboundCall; }

        int getInSeq() { return inSeq; }

        /** reports the call duration to the manager */
        void reportDuration(boolean answered) {
            // Measured from callStartTime, which startThreads and touchStartTime set.
            int duration = getElapsedMillis();
            manager.reportDuration(answered, duration);
        }

        public Character getLocalNo() { return localNo; }

        /** records whether this call is registered and tells the manager */
        void setRegistered(boolean registered) {
            this.registered = registered;
            manager.setRegistered(registered);
            DebugLog.info(manager.getUsername() + " Call registered = " + registered);
        }

        public CallAudioMedia getAudioMedia() { return audioMedia; }

        /** asks the manager to make the remote ringing noise */
        void notifyRemoteRinging() {
            manager.startRemoteRinging(this);
            DebugLog.debug("going to make a remote ringing noise...!");
        }

        synchronized int getOutSeq() { return outSeq; }

        /**
         * set the remote call number
         */
        public void setRemoteNo(Character no) {
            this.remoteNo = no;
        }
        

        /** return and increment for use in a outound packet */
        synchronized int nextOutSeq() {
            // Returns the current value and wraps the counter: outSeq 255 returns 255 and leaves
            // the counter at 0.
            int oseq = outSeq;
            outSeq++;
            if (outSeq == 256) { outSeq = 0; }
            return oseq % 256;
        }

        /**
         * assign some basic call information
         */
        public void setUserInfo(String user, String name) {
            peerName = name;
            username = user;
        }

        String getPeerName() { 
            return peerName;
        }

        /**
         * Cross-links this call and to. Each gets the other's remote address and remote number as
         * its transfer target, the other's local number as its peer, and one shared random
         * transfer id.
         */
        boolean startTransfer(Call2 to) {

            transferAddress = to.remoteAddress;
            to.transferAddress = remoteAddress;

            Integer transferId = newTransferId();
            this.transferId = transferId;
            to.transferId = transferId;

            // Both calls need a remote number by now, because the (int) casts in the log below
            // unbox them.
            this.transferRemoteNo = to.getRemoteNo();
            to.transferRemoteNo = getRemoteNo();
            
            to.transferState = this.transferState = TransferState.TRANSFER_BEGIN;
            to.transferring = this.transferring = Boolean.TRUE;

            this.transferPeer = to.getLocalNo();
            to.transferPeer = this.getLocalNo();

            StringBuffer log = new StringBuffer(500).append("TransferP2P->")
            .append("\ntransferId: ").append(transferId)
            .append("\nCall(1)->")
            .append("\n transferIad: ").append(this.transferAddress)
            .append("\n transferRNo: ").append((int) this.transferRemoteNo)
            .append("\n transferState: ").append(this.transferState)
            .append("\n transferPeer: ").append((int) this.transferPeer)
            .append("\n transferring: ").append(this.transferring)
            .append("\nCall(2)->")
            .append("\n transferIad: ").append(to.transferAddress)
            .append("\n transferRNo: ").append((int) to.transferRemoteNo)
            .append("\n transferState: ").append(to.transferState)
            .append("\n transferPeer: ").append((int) to.transferPeer)
            .append("\n transferring: ").append(to.transferring)
            .append("\n");
            DebugLog.info(log.toString());

            // Sending on either side may throw; an exception makes the result false but leaves the
            // transfer fields already set on both calls.
            boolean success = true;
            try {
                sendPending();
                to.sendPending();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
            return success; 
        }

        /**
         * get the timout the remote end has given
         */
        public int getTimeout() { return timeoutSeconds; }

        public void resumeCall() {
            // hangupSent is the hold flag, so unhold goes out only when the call is held.
            if (hangupSent) {
                TimedFrame resumeFrame = new TimedFrame(this);
                resumeFrame.sendUnhold();
                hangupSent = false;
            }
        }

        Character getRemoteNo() { return remoteNo; }

        public void unmute() {
                if (muted) {
                        // The flag changes before the level call, so a failure in the SIP endpoint
                        // is printed and the call still counts as unmuted.
                        muted = false;
                    try {
                        SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
        } 
        
        void sendInvite() {
            TimedFrame tf = new TimedFrame(this);
            tf.sendInvite(username, "");
        }

        public int getElapsedMillis() {
            // The difference is truncated to int milliseconds.
            return (int)(System.currentTimeMillis() - callStartTime);
        }

        public Call2 getTransferPeer() {
            return transferPeerCall;
        }

        void setRemoteNoFrom(FullFrame fr) {
            // Only the first frame sets the remote number, from the low 16 bits of its sequence;
            // the manager is told on every call.
            if (remoteNo == null) {
                remoteNo = new Character((char) (fr.sequence & 0x0000ffff));
            }
            DebugLog.debug("Setting rno = " + (int) remoteNo.charValue());
            manager.onFrameAcknowledged(this);
        }

        public void hangup() {
            TimedFrame hangup = new TimedFrame(this);
            hangup.sendHangup(HangupCause.NORMAL_CLEARING);
        }

        /** hang up with the given cause */
        void hangupWith(HangupCause cause) {
            new TimedFrame(this).sendHangup(cause);
        }

        /** put the call on hold unless it is already held */
        public void holdCall() {
            // Hold goes out only once; repeated calls do nothing until resumeCall clears the flag.
            if (!hangupSent) {
                new TimedFrame(this).sendHold();
                hangupSent = true;
            }
        }

        void setHangupCause(int hangupCauseCode) {
            // Any cause code ends the call through removeCall; a CALL_TRANSFERRED cause makes
            // removeCall report transfer success first.
            this.hangupCause = HangupCause.fromCode(hangupCauseCode);
            DebugLog.info("hungupCauseCode: " + this.hangupCause);
            removeCall();
        }

        public boolean isLocalMedia() { return audioLocal;	}

        public boolean isRemoteMedia() { return audioRemote;	}

        public boolean isHeld() { return hangupSent; }

        boolean isHungUp() { return wasHungUp; }

        void notifyDone() {
            manager.notifyCallCompleted(this);
        }

        public void mute() {
                if (!muted) {
                        muted = true;
                        
                        try {
                                SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(0);
                        } catch (Exception ex) {
                                ex.printStackTrace();
                        }                       
                }
        }

        /**
         * Each non-empty chunk gets its own handler thread; null or empty data is ignored.
         */
        public void handleAudioData(final byte[] data) {
            if (data != null && data.length > 0) {

                Thread thread = new AudioDataHandler(this, this, data, "audio-data-handler");
                thread.setPriority(Thread.MAX_PRIORITY - 1);
                thread.start();
            }
        }

        void sendCallTo(String userToCall, String dnis) {
            new NewCallFrame(this).sendNewCall(localNo, userToCall, callerNumber,
                    calledNumber, sipUser, dnis);
        }

        void setCallInfo(String userToCall, String dnis, String callerNumber,
                String calledNumber, String callerName) {

            // Restarts the duration clock, stores the caller details and sends the new-call frame;
            // callerName is stored as sipUser, which sendCallTo reuses.
            touchStartTime();
            NewCallFrame mc = new NewCallFrame(this);

            peerName = dnis;
            this.callerNumber = callerNumber;
            this.calledNumber = calledNumber;
            this.sipUser = callerName;
            mc.sendNewCall(localNo, userToCall, callerNumber, calledNumber,
                    callerName, "");
        }

        public Boolean handleNewCall(String callerNumber, String calledNumber,
                String callerName, String userToCall) {
            DebugLog.debug("Call.newCallFrom: callingNo=" + callerNumber
                    + ", callingName=" + callerName + ", calledNo="
                    + calledNumber + ", username=" + userToCall);

            Boolean authorized = null;

            // Only the first new-call request fills in the caller details; a repeat finds
            // callerNumber set and returns null rather than a decision.
            if (this.callerNumber == null) {
                DebugLog.debug("first time we have seen this one: " + callerNumber);
                // A null or empty caller number or name becomes Unknown.
                this.callerNumber = TextUtils.isEmpty(callerNumber) ? "Unknown" : callerNumber;
                this.callerName = TextUtils.isEmpty(callerName) ? "Unknown" : callerName;
                this.calledNumber = calledNumber;
                inboundCall = true;

                // ask the parent if they will take us
                authorized = new Boolean(manager.acceptNewCall(this));

            }

            return authorized;
        }

        /** set the far end timeout to the default */
        void sendTimeoutUpdate() {
            TimedFrame tuframe = new TimedFrame(this);
            // The local timeout is set to 60 along with the frame, so getTimeout matches the value
            // sent.
            timeoutSeconds = 60;
            tuframe.sendTimeoutUpdate(username, 60, "");
        }

        public void rejectBusy() {
            TimedFrame accept = new TimedFrame(this);

            accept.sendHangup(HangupCause.USER_BUSY);
        }

        /**
         * remove this call from the call manager
         */
         synchronized void removeCall() {
                DebugLog.debug("Removing call " + (int) localNo.charValue());

                // Transfer success is reported before the call leaves the manager.
                if (hangupCause == HangupCause.CALL_TRANSFERRED) {
                    manager.updateTransferState(this,TransferState.TRANSFER_SUCCESS);
                }
                manager.removeCall(this);
                transferState = TransferState.TRANSFER_NONE;

                timeoutFlag = false;
                voiceStarted = false;

                // Setting terminated ends the receive loop in run, which then frees audio, and
                // makes reportAddress stop forwarding.
                terminated = true;
        }

        void shareAudioWith(Call2 from) {

            // The other call's media is rebound to this call, so from must already have audio;
            // applyNewPeer passes this call itself, which rebinds its own media.
            audioMedia = from.audioMedia;	
            audioMedia.setCall(this);
        }

        protected void handleAck(Integer inAckSequenceNo) {

            try {
                // Scans all 256 slots and clears the first subclass 23 frame whose call's transfer
                // id equals the given number; any exception, such as one from a null transferId,
                // ends the scan and is printed.
                for (int i = 0; i < outboundFrames.length; i++) {
                    DebugLog.info("TXCNT -> ack oseq: " + outSeq);
                    FullFrame fFrame = outboundFrames[i];
                    if (fFrame != null && (fFrame.call.transferId).intValue()
                            == inAckSequenceNo.intValue()) {
                        if (fFrame.subclass == 23) {
                            DebugLog.info("TXCNT acked");
                            outboundFrames[i] = null;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

      /** resets the call start time */
     void touchStartTime() {
        this.callStartTime = System.currentTimeMillis();
     }

      synchronized void queueInbound(final byte[] data) {
        inboundQueue.addElement(data);
      }

      synchronized FullFrame checkInSeq(FullFrame fr) {

            // check the inbound seq# against our seq#
            final int rseq = fr.oseq;
            FullFrame outbound = null;

            // Example: expecting 255 and receiving oseq 255 sets inSeq to 256 % 256 = 0; any other
            // oseq leaves inSeq unchanged and returns null.
            if (getInSeq() == rseq) {
                setInSeq(rseq + 1);
                outbound = fr;
            }
            return outbound;
        }

    public void startSession() {
        AcceptFrame accept = new AcceptFrame(this);
        accept.sendAccept();
      }

      /** keeps an outbound frame by its sequence number */
      synchronized void addOutboundFrame(FullFrame fr) {
            int seq = fr.oseq;
            // A sequence of 256 or more is dropped without being stored; an occupied slot is
            // overwritten.
            if (outboundFrames.length > seq) {
                outboundFrames[seq] = fr;
            }
      }

      public void reportAddress(InetSocketAddress addr, Datagram originalPacket) {
            // After termination, datagrams for this call are no longer passed to the manager.
            if (! terminated) {
                  manager.deliverFrame(addr, originalPacket); 
            }
        } 

      /**
       * inbound packet loop
       */
    @Override
    public void run() {
        // Polls every millisecond and stops only when terminated becomes true.
        while (! terminated) {
            boolean havePacket = false;
            byte[] data = null;

            if (inboundQueue.size() > 0) {

                havePacket = true;
                // The head is read first and removed only after handling, so queueInbound can
                // append meanwhile and order is kept.
                data = inboundQueue.get(0);
            }

            if (havePacket) {
                try {
                    handlePacket(data);
                } catch (FrameException e) {
                    e.printStackTrace();
                }
                inboundQueue.remove(0);
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ignored) { }
            }
        } 

        DebugLog.debug("In call Clean up");
            try
            {
              // Audio is freed for inbound calls and for calls that have no media flag and are not
              // outbound; other calls leave their audio in place.
              if (inboundCall || !(audioLocal || audioRemote || outbound)){
                if (audioMedia != null) {
                  audioMedia.delete();
                }
              }
            }catch (Exception e)
            {
              e.printStackTrace();
            }
    }

        /**
         * send the abort frame to the given call number and remove this call.
         */
        void abortWith(Character toNo) {
            TimedFrame txreq = new TimedFrame(this);
            // The abort goes out before the call is removed and terminated.
            txreq.sendAbort(toNo);
            removeCall();
        }
  
        /**
         * build and send a TXREJ frame
         */
        public void sendTxRej(Boolean recipCancel) {
	
                // The logging needs transferAddress, transferId and transferRemoteNo set, as
                // startTransfer does; if one is null, this throws before the frame is sent.
                DebugLog.info("Sending TXREJ frame");
                DebugLog.debug("TXREJ-> transfer: " + recipCancel);          
                DebugLog.debug("TXREJ-> Address: " + transferAddress.toString());
                DebugLog.debug("TXREJ-> transferId  : " + Integer.toHexString(transferId));
                DebugLog.debug("TXREJ-> rno: " + (int) transferRemoteNo.charValue());
                DebugLog.debug("TXREJ-> lno: " + (int) localNo.charValue());

            TimedFrame txreq = new TimedFrame(this, recipCancel);
            txreq.sendTxRej();
        }

        @Override
        public String toString() {
            return "Call{" +
                    "_username='" + username + '\'' +
                    ", _lno=" + (localNo != null ? (Object) Integer.valueOf(localNo.charValue()) : "null") +
                    ", _rno=" + (remoteNo != null ? (Object) Integer.valueOf(remoteNo.charValue()) : "null") +
                    ", _oseq=" + outSeq +
                    ", _iseq=" + inSeq +
                    ", _callToken='" + callToken + '\'' +
                    ", _callState='" + callState + '\'' +
                    '}';
        }

        void setSuspended(boolean suspended) {
            this.suspended = suspended;
        }

        /**
         * gets the session id that this call belongs to
         */
        public int getSessionId() {
            return manager.getId();
        }

        void setAnswered(boolean newAnswered, boolean starting) {

            // remoteNo must be set by now, because the log unboxes it.
            DebugLog.info("This call(" + (int) remoteNo.charValue() + ") is answered [inbound:" + inboundCall + "]");
            DebugLog.info("This call(" + (int) remoteNo.charValue() + ") is answered [_answered:" +  answered +"] && [state: "+newAnswered+"]");

            // Only the first change from unanswered to answered restarts the outbound timestamp at
            // 0. When audio exists, that change also connects the capture device to the call's
            // media and the media to playback.
            if (!answered && newAnswered) {

                timestampBase = 0;
                setTimeoutFlag();

                if (audioMedia != null) {
                    audioMedia.resetAudioBuffer();

            try{

                  SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().startTransmit(audioMedia);
                  SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustRxLevel(1);
                  // A transmit level of 0 keeps a muted call silent once transmission starts.
                  if (muted)
                      SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(0);
                  else
                      SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(1);
              audioMedia.startTransmit(SbSIP.getEndpoint().audDevManager().getPlaybackDevMedia());

            }catch(Exception e)
            {
              e.printStackTrace();
            }
                }
            }

            // The answered state is stored and the manager notified on every call, even when
            // nothing changed.
            answered = newAnswered;

            manager.notifyCallAccepted(this);
        }

        public String getCallToken() {
            return callToken;
        }

        public String getCallerName() {
            return callerName;
        }

        void setAudioFormat(Integer format) {
            DebugLog.info("AUDIOX: Setting the accepted audio format: " + format);
            // Without audio output the format is not stored, so getAudioCodec keeps its previous
            // value.
            if (audioMedia != null) {
                audioFormat = format;
                audioMedia.initCodec(audioFormat);
                DebugLog.debug("using audio format = " + audioFormat);
            } else {
                DebugLog.warn("cant set audio format, audio face not set");
            }
        }

        public String getCallerNumber() {
            return callerNumber;
        }

    /**
     * set the call token
     */
    public void setCallToken(String input) {
            callToken = input;
    }

        public CodecType getAudioCodec() {
            return CodecType.fromCode(audioFormat);
        }

        void setInSeq(int inSeq) {
            // Stored modulo 256, so checkInSeq wraps from 255 to 0.
            this.inSeq = inSeq % 256;
        }

        void sendTxReady() {
            DebugLog.info("Sending TXREADY frame");

            DebugLog.debug("TXREADY: host Address: " + remoteAddress.toString());
            // The logging needs transferId and remoteNo set, because it unboxes them.
            DebugLog.debug("TXREADY-> transferId  : " + Integer.toHexString(transferId));
            DebugLog.debug("TXREADY: rno: " + (int) remoteNo.charValue());
            DebugLog.debug("TXREADY: lno: " + (int) localNo.charValue());
            TimedFrame txready = new TimedFrame(this);
            txready.sendTxReady();
        }

        void sendTransferInfo(String field) {
            TimedFrame transferInfo = new TimedFrame(this);
            transferInfo.sendTransferInfo(field);
        }

        void applyNewPeer(Character peerNo, boolean sharePeerAudio, boolean question) {

            DebugLog.info("new peer: " + (int) peerNo.charValue());
            setRemoteNo(peerNo);

            // With sharePeerAudio the call now sends to the former transfer address and drops its
            // transfer state.
            if (sharePeerAudio) {
                // take over the transfer address
                remoteAddress = new InetSocketAddress(transferAddress.getAddress(), transferAddress.getPort());
                transferAddress = null;
                transferPeer = null;
                transferState = TransferState.TRANSFER_NONE;
            }

            // Unless question is set, both sequence counters restart at 0 for the new peer;
            // ackedSeq and the outbound window are left as they are.
            if (!question) {
                inSeq = 0;
                outSeq = 0;
            }

            // Rebinds this call's own media and marks it answered; the audio wiring in setAnswered
            // runs only if the call was not already answered.
            shareAudioWith(this);
            setAnswered(true, true);
        }

        void sendTxCnt() {

                DebugLog.info("Sending TXCNT frame");
                // The logging needs transferAddress, transferId and transferRemoteNo set.
                DebugLog.debug("TXCNT-> Address: " + transferAddress.toString());
                DebugLog.debug("TXCNT-> transferId  : " + Integer.toHexString(transferId));
                DebugLog.debug("TXCNT-> rno: " + (int) transferRemoteNo.charValue());
                DebugLog.debug("TXCNT-> lno: " + (int) localNo.charValue());

            TimedFrame txreq = new TimedFrame(this, Boolean.TRUE);
            txreq.sendTxCnt();
        }

    void pushAudio(byte[] data, long timestamp) {
        if (audioMedia != null && data != null && data.length > 0) {
            try {
                // Copies the data, so the queued frame does not share the caller's array.
                byte[] frame = new byte[data.length];
                System.arraycopy(data, 0, frame, 0, data.length);
                // Example: timestamp 60 gives frame sequence 4; the long is cast to int first.
                int frameSequence = toFrameSeq((int)timestamp);
                AudioFrame audioFrame = new AudioFrame();
                audioFrame.setFrame(frame);
                audioFrame.setSeqence(frameSequence);
                audioMedia.addAudioFrame(audioFrame);
            } catch (Exception e) {
                // A failure is only logged, with an extra error when the codec was never
                // initialized, as happens when setAudioFormat ran without audio output.
                DebugLog.warn("Could not decode audio frame");
                if (!audioMedia.isCodecInitialized()) {
                    DebugLog.error("Codec not initialized");
                }
            }
        }
    }

    public void sendDtmf(char character) {
        // The frame sends itself from its constructor.
        new DtmfFrame(this, character);
    }

    /**
     * answers the call: sends ANSWER and starts its audio
     */
    public void terminate() {
        // Sends a terminate frame through AcceptFrame and then marks the call answered, which
        // starts audio if this is the first answer.
        AcceptFrame accept = new AcceptFrame(this);
        accept.sendTerminate();
        setAnswered(true, false);
    }

}
