/*
 * Opens the network connection for a Socks5Transport on a separate thread. It writes the socket
 * and both streams back into the owner's fields, runs the SOCKS5 handshake with the owner's digest
 * key, and reports through the callback. The connected flag is set only after the handshake
 * returns, so any IOException leaves it false.
 */
package net.welvelix.bytestream.proxy;

import app.chat.core.im.util.Socks5Helper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketConnector implements Runnable {

    final Socks5Transport owner;
    final ConnectCallback listener;

    SocketConnector(Socks5Transport owner, ConnectCallback callback) {
        super();
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void run() {
        try {
            // use the helper socket when the account or network requires it
            boolean hack = owner.session.getAccount().isProxyRequired() || owner
                .session.getSettings().getNetwork().isProxyForced();
            // When true, Socks5Helper opens the socket. Otherwise a plain Socket connects directly
            // to the request's host and port.
            if (hack) {
                owner.socket = Socks5Helper
                    .openSocket(owner.request.getHost(), owner.request
                        .getPort());
            } else {
                owner.socket = new Socket();
                InetSocketAddress addr = new InetSocketAddress(
                    owner.request.getHost(), owner.request.getPort());
                // The timeout is in milliseconds, so an unreachable host fails after 15000 ms with
                // an IOException and goes to onFailure.
                owner.socket.connect(addr, 15000);
            }
            owner.inputStream = owner.socket.getInputStream();
            owner.outputStream = owner.socket.getOutputStream();
            // protocol handshake
            Socks5Helper.handshake(owner.socket, owner.digestKey,
                0);
            // Set before onSuccess so code run from the callback already sees isConnected() as
            // true.
            owner.connected = true;
            listener.onSuccess();
        } catch (IOException e) {
            // A socket or streams assigned before the failure stay in the owner, where close()
            // releases them.
            listener.onFailure();
        }
    }

}
