/*
 * Runs a receive loop on the client's socket while the client's running flag stays set. Each
 * datagram's text and sender IP go to the client's listener, if one is set. Before each wait, the
 * client's port field is refreshed from the socket's local port.
 */
package app.udp;

import app.image.AppUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.Arrays;

/**
 * This runnable waits for packets and passes them to UdpResponseListener.
 */
class UdpReceiveRunnable implements Runnable {
    final UdpClient client;

    UdpReceiveRunnable(UdpClient udpClient) {
        client = udpClient;
    }

    @Override
    public void run() {
        try {
            while (client.running) {
                try {
                    if (client.socket != null && !client.socket.isClosed()) {
                        // Datagrams longer than 2048 bytes are truncated to the buffer, and copyOf
                        // trims the array to the received length so the listener sees only the
                        // payload.
                        byte[] buffer = new byte[2048];
                        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                        client.port = client.socket.getLocalPort();
                        AppUtils.logInfo(UdpClient.TAG, "Waiting for response at port[" + client.port + "]");
                        client.socket.receive(p);
                        byte[] msg = Arrays.copyOf(p.getData(), p.getLength());
                        AppUtils.logInfo(UdpClient.TAG, "Received response at port[" + client.port + "] length: " + p.getLength());
                        if (client.listener != null) {
                            // Decodes with the platform default charset.
                            client.listener.onResponse(new String(msg), p.getAddress().getHostAddress());
                        }
                    }
                } catch (IOException exc) {
                    // The error is logged and the loop goes on while running stays true.
                    AppUtils.logInfo(UdpClient.TAG, "Socket[" + client.port + "] IOException" + exc);
                }
            }
        } catch (Exception e) {
            AppUtils.logInfo(UdpClient.TAG, "Receive Runnable Exception" + e);
        }
    }
}
