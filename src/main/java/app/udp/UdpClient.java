/*
 * Sends text datagrams from a broadcast-enabled UDP socket. It also holds the socket, listener,
 * running flag and port that a receive runnable reads to deliver replies. send picks the host,
 * using a stored fallback when none is given. It builds the packet from the given text or else a
 * stored message. It returns true only after a packet goes out, and false when there is nothing to
 * send or sending fails.
 */
package app.udp;

import android.os.StrictMode;
import android.text.TextUtils;

import app.image.AppUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClient {
    final static String TAG = "b";


    DatagramSocket socket;
    private DatagramPacket packet;
    private String message;

    private String fallbackHost;

    /**
     * UdpResponseListener for incoming packets
     */
    UdpResponseListener listener;

    boolean running = false;

    Runnable receiveRunnable = new UdpReceiveRunnable(this);
    int port;

    public UdpClient() {
        try {
            // Created unbound so address reuse can be set before any bind; if creation fails the
            // socket stays null and every send returns false.
            socket = new DatagramSocket(null);
            socket.setBroadcast(true);
            socket.setReuseAddress(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }


    public boolean send(String strData, String strHost, int port) throws UnknownHostException {
        // With no host given and no fallback host set, the call throws UnknownHostException.
        if (strHost == null || TextUtils.isEmpty(strHost)) {
            if (fallbackHost == null || TextUtils.isEmpty(fallbackHost))
                throw new UnknownHostException(fallbackHost);
            else
                strHost = fallbackHost;
        }

        InetAddress host = InetAddress.getByName(strHost);

        if (!TextUtils.isEmpty(strData)) {
            byte[] data = strData.getBytes();
            AppUtils.logInfo(TAG, "sending " + data.length + " bytes of data");

            packet = new DatagramPacket(data, data.length, host, port);
        } else if (message != null) {
            packet = new DatagramPacket(message.getBytes(), message.length(), host, port);
        } else {
            return false;
        }
        try {

            if (socket != null) {

                // Relaxes the calling thread's StrictMode policy so the network send is not
                // rejected on a thread that forbids network access.
                StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(threadPolicy);

                socket.send(packet);

            } else {
                throw new Exception("Invalid packet to send");
            }

            return true;
        } catch (IOException ex) {
        } catch (Exception e) {
            e.printStackTrace();
            // Failures other than IOException close the socket; later sends on this client then
            // fail with an IOException and return false.
            if (socket != null && !socket.isClosed())
                socket.close();
        }
        return false;
    }

}
