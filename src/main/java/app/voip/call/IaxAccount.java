/*
 * Keeps one account's registration with a server and the table of its calls. Calls that have been
 * sent wait in _awaitingAck under their local number until onFrameAcknowledged moves them into
 * _rcalls. receiveFrame routes each inbound frame to a call by its source or destination call
 * number, and may create a call for a frame with destination zero. register starts a RegisterTask
 * that repeats every 20 seconds; startUnregister, remove and update2 cancel it and send an
 * unregistration call. setRegistered records the outcome. Transfer methods pair the two active
 * calls and report progress to the Listener, which they reach through the Transport.
 */
package app.voip.call;

import app.voice.util.BitReader;
import app.voice.util.Datagram;
import app.voice.util.DebugLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

public class IaxAccount {
    // destination call number from bytes 2-3, without the retransmission flag
    public static Character getDestCallNo(byte[] frame) {
        int callNo = ((frame[2] & 127) << 8) + (frame[3] & 127);
        int highBit = frame[3] < 0 ? 128 : 0;
        return new Character((char) (callNo + highBit));
    }

    // source call number from bytes 0-1, without the full-frame flag
    public static Character getSourceCallNo(byte[] frame) {
        int callNo = ((frame[0] & 127) << 8) + (frame[1] & 127);
        int highBit = frame[1] < 0 ? 128 : 0;
        return new Character((char) (callNo + highBit));
    }

    public boolean getDefaultFlag() {
        return this._default;
    }

    public boolean isRegistered() {
        return this._registered;
    }

    /**
     * Matches on the local number among active calls only; calls still waiting in _awaitingAck are
     * not seen.
     */
    public Boolean hasCall(Character callNo) {
        Boolean found = Boolean.FALSE;
        for (Call2 call : this._rcalls) {
            if (call.getLocalNo().charValue() == callNo.charValue()) {
                found = Boolean.TRUE;
                break;
            }
        }
        return found;
    }

    /**
     * Matches only calls in a transfer, comparing the host of the transfer address (the port is
     * ignored) and the local number; findCallFrom compares the remote number instead.
     */
    public Boolean hasCallFrom(InetAddress address, Character callNo) {
        Boolean found = Boolean.FALSE;
        for (Call2 call : this._rcalls) {
            if (call.transferState != TransferState.TRANSFER_NONE && call.transferAddress.getAddress().equals(address)
                    && call.getLocalNo().charValue() == callNo.charValue()) {
                found = Boolean.TRUE;
                break;
            }
        }
        return found;
    }

    /**
     * Same test as findTransferCall, returned as a flag: the local number, the transfer remote
     * number and the transfer id must all match a call that is in a transfer.
     */
    public Boolean hasTransfer(InetAddress address, Character localNo, Character remoteNo, Integer transferId) {
        Boolean found = Boolean.FALSE;
        for (Call2 call : this._rcalls) {
            if (call.transferState != TransferState.TRANSFER_NONE && call.transferId.equals(transferId)
                    && call.getLocalNo().charValue() == localNo.charValue()
                    && call.transferRemoteNo.charValue() == remoteNo.charValue()) {
                found = Boolean.TRUE;
                break;
            }
        }
        return found;
    }

    /**
     * The new call is filed in _awaitingAck under its local number before its details are set; it
     * joins _rcalls only when onFrameAcknowledged runs for it.
     */
    public Call2 createCall(String arg7, String arg8, String arg9, String arg10, String arg11) {
        Call2 call = new Call2(this);
        this.addAwaitingCall(call);
        call.setCallInfo(arg7, arg8, arg9, arg10, arg11);
        return call;
    }

    /**
     * A poke call never reaches onHangup. Once it has hung up, pokeCall is cleared first, which
     * keeps setPong from calling removeCall on it again; setPong then reports the host as
     * unreachable with round trip -1. Any other call is reported only when isLocalMedia and
     * isRemoteMedia are both false and no transfer is pending.
     */
    private void notifyCallFinished(Call2 call) {
        if (call != null) {
            DebugLog.debug("tellGuiCallFinished() -> isForReg(): " + call.isLocalMedia() + ", isForUnReg: " + call.isRemoteMedia());
            Call2 poke = this.pokeCall;
            if (call == poke) {
                if (poke.isHungUp()) {
                    this.pokeCall = null;
                    this.setPong(false, -1);
                }
            } else if (!call.isLocalMedia() && !call.isRemoteMedia() && !call.transferPending) {
                this._binder.attachListener(this.gui).onHangup(call);
            }
        }
    }

    /**
     * The listener hears TRANSFER_TRANSFERRING when startTransfer returns true, and
     * TRANSFER_FAILED otherwise.
     */
    private void notifyTransfer(Call2 call, Call2 target) {
        if (!call.startTransfer(target)) {
            this._binder.attachListener(this.gui).onTransferStatus(call, TransferState.TRANSFER_FAILED);
        }
        else {
            this._binder.attachListener(this.gui).onTransferStatus(call, TransferState.TRANSFER_TRANSFERRING);
        }
    }

    /**
     * Returns the first call in a transfer whose local number, transfer remote number and transfer
     * id all match, or null.
     */
    private Call2 findTransferCall(Character localNo, Character remoteNo, Integer transferId) {
        for (Call2 call : this._rcalls) {
            if (call.transferState != TransferState.TRANSFER_NONE && call.transferId.equals(transferId)
                    && call.getLocalNo().charValue() == localNo.charValue()
                    && call.transferRemoteNo.charValue() == remoteNo.charValue()) {
                return call;
            }
        }
        return null;
    }

    public void setDefaultFlag(boolean flag) {
        this._default = flag;
    }

    /**
     * The listener hears about unregistration before shutdown runs; with no listener, only the
     * shutdown runs.
     */
    public void stop() {
        if (this.gui != null) {
            this._binder.attachListener(this.gui).onRegistered(this.getId(), this, false);
        }
        this.shutdown();
    }

    public String getFirmwareBlockData() {
        return this._firmwareBlockData;
    }

    /**
     * Looks up by remote number, which receiveFrame compares with a frame's source call number;
     * returns the first match or null.
     */
    public Call2 findCall(Character callNo) {
        for (Call2 call : this._rcalls) {
            if (call.getRemoteNo().charValue() == callNo.charValue()) {
                return call;
            }
        }
        return null;
    }

    public Call2 findCallFrom(InetAddress address, Character callNo) {
        for (Call2 call : this._rcalls) {
            if (call.transferState != TransferState.TRANSFER_NONE && call.transferAddress.getAddress().equals(address)
                    && call.getRemoteNo().charValue() == callNo.charValue()) {
                return call;
            }
        }
        return null;
    }

    /**
     * Keyed by local number; callNo must not be null, because Hashtable throws
     * NullPointerException on a null key.
     */
    public Call2 findAwaitingCall(Character callNo) {
        Call2 call;
        if (!this._awaitingAck.containsKey(callNo)) {
            call = null;
        }
        else {
            call = this._awaitingAck.get(callNo);
        }

        return call;
    }

    public FriendAction getIaxState() {
        return this.iaxState;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Takes the first active call whose local number differs. If there is one, the transfer goes
     * ahead only when both calls have a codec of the same format and an equal transferState;
     * otherwise TRANSFER_FAILED is reported. With no other call, the target is sent on this call
     * through sendTransferInfo.
     */
    public void handleTransferOffer(String target, Call2 call) {
        Call2 other = null;
        if (this._rcalls.size() > 1) {
            for (Call2 candidate : this._rcalls) {
                if (candidate.getLocalNo().charValue() != call.getLocalNo().charValue()) {
                    other = candidate;
                    break;
                }
            }
        }

        if (other != null && other.getAudioCodec() != null && call.getAudioCodec() != null
                && other.getAudioCodec().getFormat() == call.getAudioCodec().getFormat() && other.transferState == call.transferState) {
            this.notifyTransfer(call, other);
        } else if (other != null) {
            this._binder.attachListener(this.gui).onTransferStatus(call, TransferState.TRANSFER_FAILED);
        } else {
            call.sendTransferInfo(target);
        }
    }

    /**
     * Runs the two-argument constructor first, so the default firmware string set there is
     * replaced by arg4.
     */
    public IaxAccount(Transport arg1, InetSocketAddress arg2, Listener arg3, String arg4, int arg5) {
        this(arg1, arg2);
        this.gui = arg3;
        this._firmwareBlockData = arg4;
        this._id = arg5;
    }

    /**
     * iaxState is set even while a registration call is in flight, and then the method returns,
     * leaving that call to finish. Otherwise the periodic RegisterTask is cancelled so that no
     * more refreshes run, and a new regCall is filed as awaiting and sent.
     */
    public void startUnregister() {
        this.iaxState = FriendAction.UNREGISTER;
        if (this.regCall != null) {
            return;
        }
        try {
            if (this.pingTask != null) {
                this.pingTask.cancel();
                this.pingTask = null;
            }
        }
        catch (Exception e) {
            DebugLog.warn(e.toString());
            e.printStackTrace();
        }

        this.regCall = new Call2(this, false, true);
        this.regCall.setUserInfo(this.username, this.password);
        this.addAwaitingCall(this.regCall);
        this.regCall.sendInvite();
    }

    public InetSocketAddress getAddress() {
        return this._iad;
    }

    /**
     * Reports the result to any listener and then drops the registration call, whatever the
     * result; on false, the transport is asked to remove this account by its address and id.
     */
    public void setRegistered(boolean registered) {
        this._registered = registered;
        if (this.gui != null) {
            this._binder.attachListener(this.gui).onRegistered(this.getId(), this, registered);
        }

        if (this.regCall != null) {
            this.regCall.removeCall();
            this.regCall = null;
        }

        if (!this._registered) {
            this._binder.removeFriend(this._iad, this._id);
        }
    }

    /**
     * startUnregister leaves UNREGISTER in iaxState; overwriting it afterwards with REMOVE records
     * what the unregistration is for.
     */
    public void remove() {
        this.startUnregister();
        this.iaxState = FriendAction.REMOVE;
    }

    /**
     * Same pattern as remove, leaving UPDATE in iaxState.
     */
    public void update2() {
        this.startUnregister();
        this.iaxState = FriendAction.UPDATE;
        DebugLog.info("update()-> _username: " + this.username);
    }

    public IaxAccount(Transport arg1, InetSocketAddress arg2) {
        super();
        this._rcalls = new java.util.concurrent.CopyOnWriteArrayList<>();
        this._awaitingAck = new Hashtable<>(5);
        this._registered = false;
        this._firmwareBlockData = "SBSDK-IAX";
        this._binder = arg1;
        // Seeds the shared counter once from bits 8-22 of the clock; the mask keeps the seed
        // within 0..32767.
        synchronized (IaxAccount.class) {
            if (_cno == 0) {
                // Example: a clock value of 0x12345678 masks to 0x345600 and shifts down to
                // 0x3456, which is 13398. A seed of 0 is stepped past by nextCallNo.
                this._cno = (char) (int) ((System.currentTimeMillis() & 8388352L) >> 8);
            }
        }
        this._iad = arg2;
        // No action is pending until register, startUnregister, remove or update2 sets one.
        this.iaxState = FriendAction.NONE;
        DebugLog.debug("Friend " + this._iad);
    }

    /**
     * A call with the same local number as one already waiting replaces it; a null local number
     * makes Hashtable throw NullPointerException.
     */
    final void addAwaitingCall(Call2 call) {
        Character localNo = call.getLocalNo();
        this._awaitingAck.put(localNo, call);
    }

    /**
     * Allows every transfer without examining the call.
     */
    public boolean isTransferAllowed(Call2 call) {
        return true;
    }

    /**
     * Each call restarts the schedule. The old task and timer are cancelled, each in its own try
     * so that one failure does not block the other. A new RegisterTask then runs after 30 ms and
     * every 20000 ms after that, and is kept as pingTask so that startUnregister and shutdown can
     * cancel it.
     */
    public void register(String username, String password) {
        this.username = username;
        this.password = password;
        this.iaxState = FriendAction.REGISTER;

        try {
            if (this.pingTask != null) {
                this.pingTask.cancel();
                this.pingTask = null;
            }
        }
        catch (Exception e) {
            DebugLog.warn(e.toString());
            e.printStackTrace();
        }

        try {
            if (this.regTimer != null) {
                this.regTimer.cancel();
                this.regTimer = null;
            }
        }
        catch (Exception e) {
            DebugLog.warn(e.toString());
            e.printStackTrace();
        }

        this.regTimer = new Timer();
        RegisterTask task = this.pingTask = new RegisterTask(this, this);
        Timer timer = this.regTimer;
        if (timer != null) {
            try {
                timer.schedule(task, 30L, 20000L);
            }
            catch (Exception e) {
                DebugLog.warn(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same account lock as onFrameAcknowledged, which calls it while already holding that
     * lock.
     */
    protected synchronized void addCall(Call2 call) {
        this._rcalls.add(call);
    }

    /**
     * Finds the entry by equal remote and local numbers rather than by identity, and removes it by
     * position; intValue makes Java pick remove(int) rather than remove(Object). A failure here is
     * only logged, so the awaiting entry is still dropped and notifyCallFinished still runs.
     */
    protected void removeCall(Call2 call) {
        if (call != null) {
            Integer index = null;
            try {
                for (Call2 other : this._rcalls) {
                    if (other.getRemoteNo().equals(call.getRemoteNo()) && other.getLocalNo().equals(call.getLocalNo())) {
                        index = this._rcalls.indexOf(other);
                        break;
                    }
                }

                if (index != null) {
                    this._rcalls.remove(index.intValue());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                DebugLog.warn(e.toString());
            }
        }

        if (call != null) {
            Character localNo = call.getLocalNo();
            if (localNo != null) {
                this._awaitingAck.remove(localNo);
            }
            this.notifyCallFinished(call);
        }
    }

    protected void deliverFrame(InetSocketAddress address, Datagram datagram) {
        this._binder.sendPacket(this, address, datagram);
    }

    /**
     * Lookups run in this order: an active call whose remote number is the frame's source; a
     * waiting call whose local number is the frame's destination; for destination zero, a call
     * created from the frame type; a transfer match; and finally any active call whose local
     * number is the destination. The frame is queued on the first call found.
     */
    public void receiveFrame(byte[] frame) {
        Character sourceNo = IaxAccount.getSourceCallNo(frame);
        Call2 call = this.findCall(sourceNo);
        if (call == null) {
            Character destNo = IaxAccount.getDestCallNo(frame);
            call = this.findAwaitingCall(destNo);
            if (call == null && destNo.charValue() == '\0') {
                DebugLog.info("Frame with zero dest and no waiting call");
                // Type 1 creates an inbound call and type 30 a poke call; each joins _rcalls at
                // once, with the source as its remote number. Any other type with destination zero
                // gets no call here.
                int type = FullFrame.parse(null, frame).type;
                if (type != 1) {
                    if (type == 30) {
                        DebugLog.info("Poke call");
                        call = new Call2(this, false);
                        call.setRemoteNo(sourceNo);
                        this.addCall(call);
                    }
                }
                else {
                    DebugLog.info("New Call");
                    call = new Call2(this, true);
                    call.setRemoteNo(sourceNo);
                    this.addCall(call);
                }
            }

            // When readBits is nonzero, a transfer frame is matched with the destination as local
            // number, the source as transfer remote number and the frame timestamp as transfer id.
            // A parse failure, or a frame that is not a TimedFrame, is logged and leaves call
            // null.
            if (call == null && BitReader.readBits(frame, 1, 15) != 0) {
                try {
                    FullFrame fullFrame = FullFrame.parse(null, frame);
                    if (fullFrame.isTransfer() || fullFrame.isTransferRel()) {
                        call = this.findTransferCall(destNo, sourceNo, ((TimedFrame) fullFrame).getTimestamp().intValue());
                        if (call != null) {
                            DebugLog.warn("Transfer Frame for dest " + (int) destNo.charValue() + " from " + (int) sourceNo.charValue());
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.warn(e.getMessage());
                }
            }

            // This last resort ignores transfer state and the source number.
            if (call == null) {
                for (Call2 candidate : this._rcalls) {
                    if (candidate.getLocalNo().charValue() == destNo.charValue()) {
                        call = candidate;
                        break;
                    }
                }
            }

            if (call == null) {
                DebugLog.warn("No call available for " + (int) destNo.charValue());
            }
        }

        if (call != null) {
            call.queueInbound(frame);
        }
        else {
            DebugLog.warn("No call found for the frame from " + (int) sourceNo.charValue());
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return this._id;
    }

    static synchronized Character nextCallNo() {
        int callNo = _cno;
        // call number 0 is reserved, skip it
        if (callNo == 0) {
            callNo++;
            _cno = (char) callNo;
        }
        // Returns the current value and then advances. Example: with _cno at 0, it becomes 1, 1 is
        // returned and _cno is left at 2. After 65535 the char wraps to 0, which the next call
        // skips.
        return new Character(_cno++);
    }

    /**
     * Each call's transferPeerCall, when set, is hung up before the call itself; the loop walks a
     * snapshot of _rcalls, so changes made during the hangups do not disturb it.
     */
    public void releaseCalls() {
        if (this._rcalls.size() > 0) {
            for (Call2 call : this._rcalls) {
                if (call != null) {
                    Call2 peer = call.transferPeerCall;
                    if (peer != null) {
                        peer.hangup();
                    }

                    call.hangup();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Friend{_rcalls=" + this._rcalls + ", _awaitingAck=" + this._awaitingAck + ", _id=" + this._id + ", _default=" + this._default + ", _iad=" + this._iad + ", _binder=" + this._binder + ", _cno=" + this._cno + ", _regTick=" + this.regTimer + ", _registered=" + this._registered + ", _hostReachable=" + this._hostReachable + ", _hostReachableRoundTrip=" + this._hostReachableRoundTrip + ", _regcall=" + this.regCall + ", _pokecall=" + this.pokeCall + ", _username=\'" + this.username + "\', _password=\'" + this.password + "\', _gui=" + this.gui + ", _firmwareBlockData=\'" + this._firmwareBlockData + "\', _iaxAccountState=" + this.iaxState + '}';
    }

    /**
     * Moves the call from _awaitingAck into _rcalls, then offers it to the listener through
     * notifyCallUpdated.
     */
    protected synchronized void onFrameAcknowledged(Call2 call) {
        Character localNo = call.getLocalNo();
        DebugLog.info("NEW frame is acknowledged for " + call.getCallerNumber());
        this.addCall(call);
        if (localNo != null) {
            this._awaitingAck.remove(localNo);
        }
        this.notifyCallUpdated(call);
    }

    /**
     * Cancels the refresh task, then removes every active call, then every waiting call, and
     * finally cancels the timer.
     */
    public void shutdown() {
        try {
            if (this.pingTask != null) {
                this.pingTask.cancel();
                this.pingTask = null;
            }
        }
        catch (Exception e) {
            DebugLog.warn(e.toString());
            e.printStackTrace();
        }

        // The CopyOnWriteArrayList iterator walks a snapshot, so removals made by removeCall do
        // not disturb this loop.
        synchronized (this._rcalls) {
            for (Call2 call : this._rcalls) {
                call.removeCall();
            }
        }

        int size;
        Call2[] pending;
        int i;
        // The waiting calls are copied out while the table's lock is held and removed after it is
        // released, so removeCall works on a fixed array rather than on the live table.
        synchronized (this._awaitingAck) {
            Enumeration<Call2> elements = this._awaitingAck.elements();
            size = this._awaitingAck.size();
            pending = new Call2[size];
            i = 0;
            int index = 0;
            while (elements.hasMoreElements()) {
                pending[index] = elements.nextElement();
                index++;
            }
        }

        for (; i < size; i++) {
            pending[i].removeCall();
        }

        if (this.regTimer != null) {
            this.regTimer.cancel();
        }
        this.regTimer = null;
    }

    /**
     * Reports reachability to any listener, then drops any poke call; notifyCallFinished clears
     * pokeCall before calling here, so on that path no removeCall runs.
     */
    protected void setPong(boolean reachable, int roundTrip) {
        this._hostReachable = reachable;
        this._hostReachableRoundTrip = roundTrip;
        DebugLog.debug("setPong " + reachable);
        if (this.gui != null) {
            this._binder.attachListener(this.gui).onHostReachable(this, this._hostReachable, this._hostReachableRoundTrip);
        }

        if (this.pokeCall != null) {
            this.pokeCall.removeCall();
            this.pokeCall = null;
        }
    }

    /**
     * Places a new outgoing call to target, with the account's username in the other fields, and
     * links the call being transferred to it; notifyCallTransferred finds this pair by local
     * number.
     */
    void startTransfer(String target, Call2 call) {
        this.tmpCall = this.createCall(this.username, this.password, target, this.username, this.username);
        this.tmpCall.transferPeerCall = call;
    }

    /**
     * Only with exactly two active calls is a peer looked for. Once both sides reach TRANSFER_REL,
     * each is aborted with the other's remote number. Both legs' receive threads come here holding
     * their own call: one at a time, so only the second aborts the two (else each waits for the
     * other's call).
     */
    void handleTxReady(Call2 call) {
        synchronized (this.transferLock) {
            handleTxReadyAlone(call);
        }
    }

    private final Object transferLock = new Object();

    /**
     * Setting this call's own state first means the REL test below depends on the peer alone. The
     * first leg to arrive finds its peer short of TRANSFER_REL and returns; the second aborts
     * both. A held call is resumed before that.
     */
    private void handleTxReadyAlone(Call2 call) {
        call.transferState = TransferState.TRANSFER_REL;
        if (call.isHeld()) {
            call.resumeCall();
        }

        Call2 peer = null;
        if (this._rcalls.size() == 2) {
            for (Call2 candidate : this._rcalls) {
                if (call.transferPeer != null && candidate.getLocalNo().charValue() == call.transferPeer.charValue()) {
                    peer = candidate;
                    break;
                }
            }
        }

        if (peer != null && peer.getLocalNo().charValue() == call.transferPeer.charValue()) {
            if (call.transferState == TransferState.TRANSFER_REL && peer.transferState == TransferState.TRANSFER_REL) {
                DebugLog.info(new StringBuffer(500).append("handleTxReady->").append("\nCall(1)->").append("\n transferId: ").append(call.transferId).append("\n transferIad: ").append(call.transferAddress).append("\n transferRNo: ").append((int) call.transferRemoteNo.charValue()).append("\n transferState: ").append(call.transferState).append("\n transferPeer: ").append((int) call.transferPeer.charValue()).append("\n transferring: ").append(call.transferring).append("\nCall(2)->").append("\n transferId: ").append(peer.transferId).append("\n transferIad: ").append(peer.transferAddress).append("\n transferRNo: ").append((int) peer.transferRemoteNo.charValue()).append("\n transferState: ").append(peer.transferState).append("\n transferPeer: ").append((int) peer.transferPeer.charValue()).append("\n transferring: ").append(peer.transferring).append("\n").toString());
                call.abortWith(peer.getRemoteNo());
                peer.abortWith(call.getRemoteNo());
            }
        }
    }

    /**
     * count starts at 1, so any state other than TRANSFER_SUCCESS with two calls always reaches
     * the listener. In that case it counts and clears the transferring flags: with both set, count
     * is 2 and the listener is told once; a second SUCCESS finds both flags cleared, so count is 0
     * and nothing is reported.
     */
    void updateTransferState(Call2 call, TransferState state) {
        DebugLog.info("Transfer State: " + state);
        int count = 1;
        if (state == TransferState.TRANSFER_SUCCESS && this._rcalls.size() == 2) {
            count = 0;
            for (Call2 other : this._rcalls) {
                if (other.transferring) {
                    other.transferring = Boolean.FALSE;
                    count++;
                }
            }
        }

        if (count > 0) {
            this._binder.attachListener(this.gui).onTransferStatus(call, state);
        }
    }

    /**
     * With exactly two calls, a peer in a transfer whose local number equals this call's
     * transferPeer is sent sendTxRej(TRUE). Either way, this call's transfer state, address and
     * peer are reset, with '\0' meaning no peer.
     */
    void completeTransfer(Call2 call) {
        Call2 peer = null;
        if (this._rcalls.size() == 2) {
            for (Call2 candidate : this._rcalls) {
                if (call.transferPeer != null && candidate.getLocalNo().charValue() == call.transferPeer.charValue()
                        && candidate.transferState != TransferState.TRANSFER_NONE) {
                    peer = candidate;
                    break;
                }
            }
        }

        if (peer != null) {
            peer.sendTxRej(Boolean.TRUE);
        }

        call.transferState = TransferState.TRANSFER_NONE;
        call.transferAddress = null;
        call.transferPeer = '\0';
    }

    /**
     * Like the notify methods that follow, reports nothing for a null call or for one whose
     * isLocalMedia is true.
     */
    void notifyCallCompleted(Call2 call) {
        if (call != null && !call.isLocalMedia()) {
            this._binder.attachListener(this.gui).onHangup(call);
        }
    }

    void notifyCallAccepted(Call2 call) {
        if (call != null && !call.isLocalMedia()) {
            this._binder.attachListener(this.gui).onAnswer(call);
        }
    }

    void notifyCallUpdated(Call2 call) {
        if (call != null && !call.isLocalMedia()) {
            this._binder.attachListener(this.gui).onNewCall(call);
        }
    }

    /**
     * When this is the call that startTransfer placed (same local number as tmpCall), the original
     * call gets the CALL_TRANSFERRED hangup cause and the link is cleared. On both paths the
     * listener hears TRANSFER_SUCCESS for this call exactly once.
     */
    void notifyCallTransferred(Call2 call) {
        if (call != null && !call.isLocalMedia()) {
            Call2 pending = this.tmpCall;
            if (pending != null && pending.getLocalNo().charValue() == call.getLocalNo().charValue()) {
                Call2 peer = this.tmpCall.transferPeerCall;
                if (peer != null) {
                    peer.setHangupCause(HangupCause.CALL_TRANSFERRED.getCode());
                    this._binder.attachListener(this.gui).onTransferStatus(call, TransferState.TRANSFER_SUCCESS);
                    this.tmpCall.transferPeerCall = null;
                    this.tmpCall = null;
                    return;
                }
            }

            this._binder.attachListener(this.gui).onTransferStatus(call, TransferState.TRANSFER_SUCCESS);
        }
    }

    void notifyCallRejected(Call2 call) {
        if (call != null && !call.isLocalMedia()) {
            this._binder.attachListener(this.gui).onHangup(call);
        }
    }

    void reportDuration(boolean answered, int duration) {
        DebugLog.info("call " + (answered ? "answered" : "not answered") + ", lasted " + duration + " ms");
    }

    void startRemoteRinging(Call2 call) {
        if (call != null && !call.isLocalMedia()) {
            this._binder.attachListener(this.gui).onRinging(call);
        }
    }

    /** an inbound call is offered to the listener, which rejects it itself if it can't take it */
    boolean acceptNewCall(Call2 call) {
        this.notifyCallUpdated(call);
        // Returns false when the call was terminated while the listener handled it.
        return !call.terminated;
    }

    /**
     * Unlike the other notify methods, hold changes are reported for every call, with no
     * isLocalMedia check.
     */
    void notifyHold(Call2 call, boolean held) {
        if (held) {
            this._binder.attachListener(this.gui).onHold(call);
        } else {
            this._binder.attachListener(this.gui).onUnHold(call);
        }
    }

    // One counter for all accounts: the engine finds a frame's account by its call number.
    private static char _cno;
    /**
     * Last action requested on the account: REGISTER, UNREGISTER, REMOVE or UPDATE, or NONE until
     * one is.
     */
    private FriendAction iaxState;

    /**
     * Calls that have been sent but not yet acknowledged, keyed by local number; 5 is only the
     * initial capacity.
     */
    private Hashtable<Character, Call2> _awaitingAck;
    /**
     * Null when built with the two-argument constructor; stop, setRegistered and setPong test for
     * that.
     */
    private Listener gui;

    /**
     * Transport that sends frames, wraps the listener and removes the account once it is
     * unregistered.
     */
    private Transport _binder;

    /**
     * Server address; together with _id, it identifies the account to removeFriend.
     */
    private InetSocketAddress _iad;
    private int _id;

    private boolean _default;
    private String _firmwareBlockData;
    /**
     * Active calls; addCall is synchronized on the account. The engine's thread walks them while the
     * screens' thread adds and removes calls, so each walk reads a copy.
     */
    java.util.List<Call2> _rcalls;

    // register timer
    private RegisterTask pingTask;
    /**
     * Timer thread that runs pingTask; register replaces it and shutdown cancels it.
     */
    private Timer regTimer;
    private boolean _registered;
    // reachability reported by the last pong
    private boolean _hostReachable;
    /**
     * Set to -1 when notifyCallFinished reports that the poke call has gone.
     */
    private int _hostReachableRoundTrip;

    /* other registration state info */
    Call2 regCall;
    /**
     * Compared by notifyCallFinished and dropped by setPong.
     */
    private Call2 pokeCall;
    /**
     * Username and password are put on each registration call through setUserInfo; startTransfer
     * also uses the username.
     */
    String username;
    String password;

    // call created by startTransfer, holding the call to be transferred
    Call2 tmpCall;

    private boolean enabled;
}
