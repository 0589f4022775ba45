/*
 * Holds one SOCKS5 bytestream connection. The constructor hashes a session or transport id plus
 * both party addresses into digestKey. connect hands the work to a SocketConnector thread, which
 * fills in socket, streams and connected. initiateTransfer and acceptTransfer each start a
 * StreamWriter or StreamReader thread on this same object. The fields are package-private so these
 * helper classes can read and set them directly, and close() releases whatever streams and socket
 * were assigned.
 */
package net.welvelix.bytestream.proxy;

import app.chat.core.im.account.Contact;
import app.chat.core.im.io.StorageDirs;
import app.chat.core.im.util.HexEncoder;
import app.image.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class is responsible for the actual reading and writing socks5 packages.
 */
public class Socks5Transport extends StreamTransport {

    /**
     * Written by the SocketConnector thread and read through isConnected().
     */
    boolean connected = false;
    Socks5Request request;
    AppPreferences session;
    protected Socket socket;
    InputStream inputStream;
    OutputStream outputStream;
    /**
     * SHA-1 of id plus initiator address plus target address, sent in the handshake. It stays null
     * if SHA-1 is unavailable.
     */
    String digestKey;
    /**
     * Records whether the proxy fallback has been taken. Together with isProxied() it drives
     * needsFallback().
     */
    private boolean fallbackUsed = false;

    /**
     * The constructor needs the session object and computes the digest string.
     */
    public Socks5Transport(AppPreferences session, Socks5Request request) {
        super();
        this.request = request;
        this.session = session;
        // Compute digest key.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            StringBuilder builder = new StringBuilder();

            // The FT_3 mode starts the digest input with the session id. Every other mode uses the
            // transport id. The address order rule is the same in both branches.
            if (session.getMode() == FileTransfer.Mode.FT_3) {
                // in this mode we use the session Id, not the transport Id
                AppUtils.logInfo("TAG_XMPP_LOG",
                    this.session.getAccount().getAddress().asString()
                        + ": using session Id instead of transport Id for proxy destination");
                builder.append(session.getSessionId());
                // The initiator appends its own address and then the peer; the receiver appends
                // the peer and then its own. This makes both sides hash the same text. For
                // example, with initiator A and receiver B, both hash id+A+B.
                if (request.isInitiator()) {
                    builder.append(session.getAccount().getAddress());
                    builder.append(session.getPeer());
                } else {
                    builder.append(session.getPeer());
                    builder.append(session.getAccount().getAddress());
                }

            } else {
                // Set the digest destination address.
                builder.append(session.getTransportId());
                // Determine if we are the requesting or the receiving party.
                if (request.isInitiator()) {
                    builder.append(session.getAccount().getAddress());
                    builder.append(session.getPeer());
                } else {
                    builder.append(session.getPeer());
                    builder.append(session.getAccount().getAddress());
                }
            }
            // compute digest key.
            md.reset();
            // The UTF-8 bytes of the joined string are hashed, and the raw digest is turned into
            // text by HexEncoder.
            digestKey = HexEncoder
                .encode(md.digest(builder.toString().getBytes(
                    StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // digest key stays unset
        }
    }

    @Override
    public void connect(ConnectCallback callback) {
        // Returns at once, and the outcome arrives later through the callback on the new thread.
        SocketConnector connector = new SocketConnector(this, callback);
        Thread connectionThread = new Thread(connector);
        connectionThread.start();
    }

    @Override
    public void close() {
        // The input and output streams are closed first, then the socket.
        StorageDirs
            .closeQuietly(inputStream);
        StorageDirs.closeQuietly(outputStream);
        StorageDirs.closeSocket(socket);
    }

    @Override
    public void initiateTransfer(Contact buddy,
        TransferListener listener) {
        StreamWriter initWriter = new StreamWriter(this, listener, buddy);
        Thread writeThread = new Thread(initWriter);
        writeThread.start();
    }

    @Override
    public void acceptTransfer(Contact buddy,
        TransferListener listener) {
        StreamReader acceptReader = new StreamReader(this, listener, buddy);
        Thread readThread = new Thread(acceptReader);
        readThread.start();
    }

    public Socks5Request getRequest() {
        return request;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isProxied() {
        return request
            .getType() == Socks5Request.TYPE_PROXY;
    }

    /**
     * True only for proxy-type requests that have not yet used the fallback. For example, a proxy
     * request becomes false after setFallbackUsed(true), and a direct request is always false.
     */
    public boolean needsFallback() {
        return isProxied() && !fallbackUsed;
    }

    public void setFallbackUsed(boolean fallbackUsed) {
        this.fallbackUsed = fallbackUsed;
    }

}
