package net.welvelix.bytestream.proxy;

import app.chat.core.im.account.Contact;

/**
 * This is the abstract base class which is responsible for the 
 * actual reading and writing.
 */
public abstract class StreamTransport {

    /**
     * Connect the transport asynchronously.
     */
    public abstract void connect(ConnectCallback callback);
    /**
     * Releases the sockets and streams the transport holds.
     */
    public abstract void close();
    /**
     * Starts sending to the given contact; progress is reported to the listener.
     */
    public abstract void initiateTransfer(Contact buddy,
        TransferListener listener);
    /**
     * Starts receiving from the given contact; progress is reported to the listener.
     */
    public abstract void acceptTransfer(Contact buddy,
        TransferListener listener);
}
