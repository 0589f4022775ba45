/*
 * Runs an IAX transport over one UDP socket. addFriend adds accounts by id: it resolves the host
 * on port 4569 and starts registration. A reader thread started by startThread receives datagrams,
 * matches each one to an account or call, and hands it on. Accounts live in a Hashtable keyed by
 * account id, which is touched both by the reader thread and by callers of addFriend, removeFriend
 * and handleFriendAction. Outgoing packets leave through sendPacket on the same socket, and a send
 * failure drops the sending account. stop ends the reader thread, which shuts down the remaining
 * accounts before the table is cleared.
 */
package net.quatenix.engine;

import android.os.StrictMode;
import android.text.TextUtils;

import app.image.AppUtils;
import app.voip.call.AudioFrame3;
import app.voip.call.Call2;
import app.voip.call.FriendAction;
import app.voip.call.FullFrame;
import app.voip.call.IaxAccount;
import app.voip.call.Listener;
import app.voip.call.Packet;
import app.voip.call.TimedFrame;
import app.voip.call.Transport;
import app.voip.call.VoiceBatchFrame;

import app.voice.util.Datagram;

import com.sb.sdk.sipmanager.sipstack.Endpoint;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class IaxEngine extends Transport implements Runnable {
    /**
     * Last constructed engine, read by the static findCall; each constructor call replaces it.
     */
    private static IaxEngine instance;
    /**
     * Static, so each constructor call overwrites it for every instance.
     */
    private static Endpoint endpoint;
    private DatagramSocket socket;
    /**
     * Set by stop and checked by the reader loop between datagrams; a receive that is blocked ends
     * only when the socket is closed.
     */
    private boolean stopped = false;
    /**
     * Keyed by account id; iteration order is unspecified, which decides the results of the
     * first-match and last-match searches below.
     */
    private Hashtable<Integer, IaxAccount> friends = new Hashtable<Integer, IaxAccount>(5);
    private Listener listener;
    private Thread readerThread;
    private String username;
    private String host;

    /**
     * Binds the socket to any free local port, marks its traffic as low-delay, and registers the
     * calling thread with the endpoint library under a fixed name if it is not registered yet.
     */
    public IaxEngine(String username, Listener ui_handler, Endpoint endpoint) throws SocketException{
        AppUtils.logInfo("IAX-LOG", "Initializing....");
        this.endpoint = endpoint;
        listener = ui_handler;
        socket = new DatagramSocket();
        // IPTOS_LOWDELAY
        socket.setTrafficClass (  16 );
        if(!endpoint.libIsThreadRegistered()){
            endpoint.libRegisterThread("SBSDK-IAX");
        }
        this.username = username;
        instance = IaxEngine.this;
    }

    /**
     * Returns the first awaiting call with this local number across the accounts of the latest
     * engine. Returns null when no engine has been built or nothing matches; on duplicates the
     * winner depends on table order.
     */
    public static Call2 findCall(Character local_number) {
        Call2 retval = null;
        if (instance != null) {
            Iterator<IaxAccount> i = instance.friends.values().iterator();
            while (i.hasNext()){
                retval = i.next().findAwaitingCall(local_number);
                if (retval != null) break;
            }
        }
        return retval;
    }

    /**
     * Linear scan comparing getId; returns null when no account has the id.
     */
    private IaxAccount findFriendById(int id){
        IaxAccount f = null ;
        Iterator<IaxAccount> i = friends.values().iterator();
        IaxAccount tmp;

        while (i.hasNext()) {
            tmp = i.next();
            if (tmp.getId() == id){
                f = tmp;
                break;
            }
        };
        return f;
    }

    /**
     * Picks the first account that has an active or awaiting call for the key; run uses it with a
     * frame's destination number when the address-based lookup finds nothing.
     */
    private IaxAccount findFriendByKey(Character key) {
        IaxAccount f = null ;
        Iterator<IaxAccount> i = friends.values().iterator();
        IaxAccount tmp;

        while (i.hasNext() && f == null) {
            tmp = i.next();
            if (tmp.hasCall(key) || tmp.findAwaitingCall(key) != null) f = tmp;
        };

        return f;
    }

    /**
     * Full frames first match on the destination call number, either a call from this address or
     * any call with that number. Every packet then falls back to the source call number, through a
     * call from this address or an awaiting call. The first account that matches in table order
     * wins.
     */
    private IaxAccount findFriendForFrame(InetAddress addr, Packet f) {
        IaxAccount retval = null;
        Iterator<IaxAccount> i = friends.values().iterator();
        while (i.hasNext() && retval == null) {
            IaxAccount p = i.next();
            if (f instanceof FullFrame) {
                FullFrame ff = (FullFrame)f;
                if (p.hasCallFrom(addr, ff.getDestNo()) ||
                        p.findCall(ff.getDestNo()) != null) {
                    retval = p;
                }
            }
            if (retval == null && (p.findCallFrom(addr, f.getNo()) != null ||
                    p.findAwaitingCall(f.getNo()) != null)) {
                retval = p;
            }
        }
        return retval;
    }

    /**
     * Matches a full frame against an account's pending transfer by address, both call numbers and
     * subclass; the cast relies on run calling this only after checking instanceof TimedFrame.
     */
    private IaxAccount findFriendForFullFrame(InetAddress addr, FullFrame f) {
        IaxAccount retval = null;
        Iterator<IaxAccount> i = friends.values().iterator();
        while (i.hasNext()) {
            IaxAccount p = i.next();
            if (p.hasTransfer(addr, f.getDestNo(), f.getNo(),
                    ((TimedFrame)f).getSubclass())) {
                retval = p;
                break;
            }
        }
        return retval;
    }

    /**
     * Returns the last registered account in table order rather than the first; null when none is
     * registered.
     */
    private IaxAccount findActiveFriend() {
        IaxAccount f = null;
        Iterator<IaxAccount> i = friends.values().iterator();
        IaxAccount tmp;
        while (i.hasNext()) {
            tmp = i.next();
            if (tmp.isRegistered()) f = tmp;
        }

        return f;
    }

    @Override
    public Listener attachListener (Listener ui_handler) {
        return ui_handler;
    }

    /**
     * Verified accounts start registration with the URI and key. Otherwise register is not called
     * and the listener is told at once that registration succeeded.
     */
    private void registerFriend(IaxAccount friend, String remote_uri, String sign_key, boolean verified) {
        AppUtils.logInfo("IAX-LOG", "registering "+remote_uri+"("
                +friend.getId()+")"+friend.getAddress().toString());
        if (verified) {
            friend.register(remote_uri, sign_key);
        } else {
            if (listener != null) {
                listener.onRegistered(friend.getId(), friend, true);
            }
        }
    }

    @Override
    public void removeFriend(InetSocketAddress ep, int account_id) {
        IaxAccount friend = null;
        Iterator<IaxAccount> i = friends.values().iterator();
        while (i.hasNext()){
            IaxAccount f = i.next();
            if (f.getId() == account_id) {
                friend = f;
                break;
            }
        }
        boolean success = friend != null;
        AppUtils.logInfo("IAX-LOG", "removeFriend ("+
                (success ? friend.getAddress().getAddress() :
                        ep.getAddress() ) +") : " + success );
        if (success) {
            friends.remove(account_id);
        }
    }

    @Override
    public void sendPacket(IaxAccount sender, InetSocketAddress dest, Datagram pkt) {
        try {
            DatagramPacket sendPacket = new DatagramPacket(pkt.array(), pkt.array().length, dest.getAddress(), dest.getPort());
            try {
                socket.send(sendPacket);
            } catch (IOException e) {
                sender.setEnabled(false);
                removeFriend (sender.getAddress(), sender.getId());
                AppUtils.logInfo("IAX-LOG", "Closed Socket");
            }
        } catch (Exception e) {
            AppUtils.logInfo("IAX-LOG", e.getMessage());
        }
    }

    /**
     * Releases the calls of every account; an empty table does nothing.
     */
    public void refreshFriends() {
        if (friends.size() > 0) {
            for (IaxAccount f : friends.values()) {
                f.releaseCalls();
            }
        }
    }

    /**
     * Builds a header with direction, address, port and length, then hex-dumps only the first len
     * bytes, since data can be a larger buffer.
     */
    protected void logPacket(byte[] data, int len, InetAddress addr,
                             int port, boolean incoming) {
        StringBuffer sb = new StringBuffer(500).append(
                incoming ? "Packet got from " : "Packet sent to ").append(
                addr.getHostAddress()).append(":").append(port).append(
                '\n').append("Packet size = ").append(len).append('\n');
        // dump only the first len bytes of the buffer
        byte[] copy = new byte[len];
        System.arraycopy(data, 0, copy, 0, len);
        AppUtils.logInfo("IAX-LOG", sb.append(
                Transport.hexDump(copy, new Character(' '))).append('\n').toString());
    }

    /**
     * Replaces any account with the same id by a new one for host on port 4569, the standard IAX2
     * port. The first account put into an empty table becomes the default. An empty host, an
     * unresolved name or an exception each report onRegistered with a null account and false.
     */
    public void addFriend(int account_id, String remote_uri, String sign_key, String host,
                          boolean verified) {
        this.host = host;
        IaxAccount f = findFriendById(account_id);
        AppUtils.logInfo("IAX-LOG", "Friend: "+ (f != null ? f.toString() : "null"));
        if (f != null) removeFriend(f.getAddress(), f.getId());
        try {
            if (!TextUtils.isEmpty(this.host)){
                // The InetSocketAddress constructor resolves the name by DNS on this thread, so
                // network access is permitted here to keep StrictMode from rejecting it.
                StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(threadPolicy);
                InetSocketAddress endpoint = new InetSocketAddress(this.host, 4569);
                // Null when the host name could not be resolved.
                if (endpoint.getAddress() != null) {
                    f = new IaxAccount (this, endpoint, listener, username, account_id);
                    f.setEnabled(true);
                    if(friends.size() <= 0){
                        f.setDefaultFlag(true);
                    }
                    friends.put(account_id, f);
                    registerFriend(f, remote_uri, sign_key, verified);
                } else {
                    if (listener != null) {
                        listener.onRegistered(account_id, null, false);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onRegistered(account_id, null, false);
                }
            }
        } catch (Exception e) {
            AppUtils.logInfo("IAX-LOG", e.getMessage());
            if (listener != null)
                listener.onRegistered(account_id, null, false);
        }
    }

    /**
     * Runs run on a new thread at maximum priority; a second call starts another reader on the
     * same socket, and only the newest thread is kept for stop to join.
     */
    public void startThread(){
        readerThread = new Thread(this, "SBSDK-IAX");
        readerThread.setPriority(Thread.MAX_PRIORITY);
        readerThread.start();
    }

    /**
     * stopped must be set before close, or run would treat the closing error as transient and keep
     * looping. Closing makes the blocked receive throw, so run leaves its loop and shuts the
     * accounts down before join returns; only then is the table cleared.
     */
    public void stop() {
        stopped = true;
        socket.close();
        AppUtils.logInfo("IAX-LOG", "Closed Socket");
        if (readerThread != null) {
            try {
                readerThread.join();
                AppUtils.logInfo("IAX-LOG", "Joined binder thread");
            } catch (InterruptedException ikex) {
                AppUtils.logInfo("IAX-LOG", ikex.getMessage());
            }
            readerThread = null;
        }
        friends.clear();
    }

    /**
     * Acts only on a registered account; otherwise the listener gets a failed registration, with f
     * null when the id is unknown.
     */
    public void handleFriendAction(int account_id, FriendAction action) {
        IaxAccount f = findFriendById(account_id);
        AppUtils.logInfo("IAX-LOG", ""+action+" "+ (f != null
                ?f.getAddress().toString():"NONE"));
        // REMOVE is handled by its own if, not as part of the else-if chain below, so after
        // remove() the UPDATE and UNREGISTER checks still run.
        if (f != null && f.isRegistered()) {
            if (action == FriendAction.REMOVE) {
                f.remove();
            }
            if (action == FriendAction.UPDATE) {
                f.update2();
            } else if (action == FriendAction.UNREGISTER) {
                f.startUnregister();
            }
        } else { // fake no response
            if (listener != null)
                listener.onRegistered(account_id, f, false);
        }
    }

    @Override
    public void run() {
        byte[] data = new byte[1024<<1];
        String message = "IAX engine started...";
        receive:
        while(true){

            AppUtils.logInfo("IAX-LOG", message);
            while(!stopped) try{
                DatagramPacket pkt = new DatagramPacket(data, data.length);
                socket.receive(pkt);
                InetAddress addr = pkt.getAddress();
                int port = pkt.getPort();
                InetSocketAddress sa = new InetSocketAddress(addr, port);
                int dataLen = pkt.getLength();
                if (dataLen <= 0) {
                    continue;
                }
                byte[] res = new byte[dataLen];
                System.arraycopy(data, 0, res, 0, dataLen);
                // A negative first byte has its top bit set, which in IAX2 marks a full frame;
                // mini frames have it clear.
                boolean isFullFrame = res[0] < 0;
                Packet f;
                IaxAccount p;
                if (isFullFrame) {
                    FullFrame ff = FullFrame.parse(null, res);
                    // Lookup order: call numbers with address, then destination key alone, then
                    // pending transfer for timed frames.
                    p = findFriendForFrame(sa.getAddress(), ff);
                    if (p == null) {
                        p = findFriendByKey(ff.getDestNo());
                        if (p != null) {
                            AppUtils.logInfo("IAX-LOG", "[2] Incoming packet from "
                                    + sa.getHostString() + "(" + port +") for: "+ p.toString());
                        }
                    }
                    if (p == null && ff instanceof TimedFrame) {
                        p = findFriendForFullFrame(sa.getAddress(), ff);
                        if (p != null) {
                            AppUtils.logInfo("IAX-LOG", "[3] Incoming packet from "
                                    + sa.getHostString() + "(" + port +") for: "+ p.toString());
                        }
                    }

                    // Flagged requests, pokes and pings that no call claims are handed to the last
                    // registered account.
                    if(ff.isFlagged() && (ff.isRequest() || ff.isPoke() || ff.isPing()) && (p == null)) {

                        if(ff.isPoke()) {
                            AppUtils.logInfo("IAX-LOG", "A Poke message");
                        }
                        p = findActiveFriend();
                        if (p != null) {
                            AppUtils.logInfo("IAX-LOG", "[4] Incoming "+dataLen+" packets from "
                                    + sa.getHostString() + "("+port+") for: "+ p.toString());
                        }
                    }

                    // Frames still unmatched are dumped and dropped.
                    if (p == null){
                        AppUtils.logInfo("IAX-LOG", "no friends matched by " + (int) ff.getDestNo()
                                .charValue());
                        logPacket(res, dataLen, sa.getAddress(), port, true);
                        continue;
                    }
                } else {
                    f = Packet.fromBytes(res);
                    // Mini audio frames must belong to a known call; the account then parses the
                    // raw bytes again itself.
                    if (f instanceof AudioFrame3) {
                        p = findFriendForFrame(sa.getAddress(), f);
                        if (p == null) {
                            AppUtils.logInfo("IAX-LOG", "Unwanted audio frame from " + (int) f.getNo().charValue());
                            continue;
                        }
                    } else if (f instanceof VoiceBatchFrame && ((VoiceBatchFrame)f).getFrames().size() > 0) {
                        for (AudioFrame3 af : ((VoiceBatchFrame) f).getFrames()) {
                            if (af.getPayload() != null && af.call != null && af.call.manager != null) {
                                af.call.manager.receiveFrame(af.getPayload());
                            } else {
                                AppUtils.logInfo("IAX-LOG", "Unwanted audio frame from "
                                        + (int) af.getNo().charValue());
                            }
                        }
                        continue;
                    } else {
                        logPacket(res, dataLen, sa.getAddress(), port, true);
                        continue;
                    }
                }

                // Every path that reaches here has a non-null account, since each unmatched case
                // continues above.
                p.receiveFrame(res);
            }catch (IOException e){
                if(!stopped){
                    message = e.getMessage();
                    continue receive;
                }
            }
            break;
        }
        Enumeration<IaxAccount> e = friends.elements();
        while (e.hasMoreElements ( )) {
            e.nextElement ( ).shutdown();
        }
    }
}
