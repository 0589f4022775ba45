/*
 * Callback that receives a datagram's decoded text and the sender's IP address.
 */
package app.udp;

public interface UdpResponseListener {
    void onResponse(String message, String ip);
}
