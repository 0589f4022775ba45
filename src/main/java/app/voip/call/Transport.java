package app.voip.call;

import java.net.InetSocketAddress;

import app.voice.util.Datagram;

/**
 * the socket side that IAX accounts send through
 */
public abstract class Transport {

    /** the listener to report an account's events to */
    public abstract Listener attachListener(Listener listener);

    public abstract void removeFriend(InetSocketAddress address, int accountId);

    public abstract void sendPacket(IaxAccount sender, InetSocketAddress dest, Datagram datagram);

    /** the bytes as hex, separated by the given character */
    public static String hexDump(byte[] data, Character separator) {
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(i % 16 == 0 ? '\n' : separator.charValue());
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }
}
