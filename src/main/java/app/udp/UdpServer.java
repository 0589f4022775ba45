/*
 * Listens for UDP datagrams on a host and port in a background task and passes each one's UTF-8
 * text and sender IP to a listener. onPreExecute sets the running flag, doInBackground binds a
 * socket and loops on receive, and stop clears the flag and closes the socket. The first attempt
 * binds a socket at construction. Retries use an unbound socket that enables address reuse before
 * binding.
 */
package app.udp;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.image.AppUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Arrays;

public class UdpServer extends AsyncTask<Void, Void, Void> {

    private String host;
    private int port;
    /**
     * Static, so stop or onPreExecute on one instance changes the flag for every server instance.
     */
    private static boolean running;
    /**
     * Limits both the whole retry loop and each bind wait; a tenth of it, 3000 ms, is the pause
     * between retries.
     */
    private long timeoutMillis = 30000;
    /**
     * Failures allowed: with 3, failures one and two lead to a retry and the third ends the task.
     */
    private int maxRetries = 3;


    private UdpResponseListener listener;
    private DatagramSocket socket = null;

    public UdpServer(String host, int port, UdpResponseListener listener) {
        this.listener = listener;
        this.host = host;
        this.port = port;
    }

    private void log(String msg) {
        AppUtils.logInfo("UDPServer", msg);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        long startTime = System.currentTimeMillis();
        int retries = 0;
        boolean useCustomAddress = true;
        // Runs only once onPreExecute has set running, and starts no new attempt after 30 seconds
        // from the start.
        while (System.currentTimeMillis() - startTime <= timeoutMillis && running) {
            try {
                // Closes a socket left by a failed attempt so its port is free to bind again.
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                log("UDP " + (retries > 0 ? "retry" : "try") + " create connection " + host + ":" + port);
                // An empty host gives a null address, which binds to the wildcard address on the
                // port.
                socket = useCustomAddress ? new DatagramSocket(new InetSocketAddress(TextUtils.isEmpty(host)?null:InetAddress.getByName(host), port)) : new DatagramSocket(null);
                socket.setBroadcast(true);
                if (!useCustomAddress) {
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(TextUtils.isEmpty(host)?null:InetAddress.getByName(host), port));
                }

                long bindTime = System.currentTimeMillis();
                // Polls every 200 ms; still unbound after timeoutMillis counts as a failed
                // attempt.
                while (!socket.isBound()) {
                    if (System.currentTimeMillis() - bindTime >= timeoutMillis) {
                        throw new Exception("Cann't bind to " + host + ":" + port);
                    }
                    Thread.sleep(200);
                }


                log("UDP Server Started on " + host + ":" + port);

                while (running) {
                    byte[] buffer = new byte[2048];
                    final DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);

                    // Blocks until a datagram arrives; closing the socket in stop makes this
                    // throw, which goes to the catch block.
                    socket.receive(responsePacket);

                    // Trims to the received length; datagrams over 2048 bytes are truncated to the
                    // buffer.
                    byte[] data = Arrays.copyOf(responsePacket.getData(), responsePacket.getLength());
                    log("Received response from " + responsePacket.getAddress().toString() + ":" + responsePacket.getPort() + " length: " + responsePacket.getLength());

                    String strData = new String(data, Charset.forName("UTF-8"));
                    if (listener != null)
                        listener.onResponse(strData, responsePacket.getAddress().getHostAddress());
                }
                log("UDP Server Stopped on " + host + ":" + port);
                // Reached when running turns false between datagrams; the outer condition then
                // ends the loop.
                continue;
            } catch (Throwable exc) {
                log("UDP Server Failed " + host + ":" + port + " " + exc);
                exc.printStackTrace();
                retries++;
                // Example: the second failure gives retries 2, which is under 3, so the task waits
                // 3000 ms and retries with the unbound socket.
                if (retries < maxRetries) {
                    try {
                        Thread.sleep(timeoutMillis / 10);
                    } catch (Exception ex) {
                        exc.printStackTrace();
                    }
                    // retry with an unbound socket that allows address reuse before binding
                    useCustomAddress = false;
                    continue;
                }
                log("Maximum try reached!");
            }
            // Reached after the last allowed failure.
            break;
        }


        // Releases the port whether the loop ended by stop, timeout or failures.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        log("UDP Server finish task");

        return null;
    }

    /**
     * Clearing the flag before closing means that once receive throws, the loop does not rebind.
     * The task still waits out the retry pause first.
     */
    public void stop() {
        running = false;
        log("Stop UDP server");
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        log("UDP server stopped");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        log("Start UDP server");
        running = true;
    }


}
