/*
 * Starts the SIP registrar's script as a JUnit rule and holds the test until the registrar answers
 * SIP on UDP port 5060 of the loopback address; ServerProcess does the launching, logging and
 * stopping.
 */
package host;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** The SIP registrar on this machine (stubs/sip-registrar, Debian's kamailio) on udp 127.0.0.1:5060 while a test runs. */
public final class SipRegistrar extends ServerProcess {

    public SipRegistrar() {
        super("sip-registrar.log");
    }

    @Override
    protected void before() throws Exception {
        start("bash", "stubs/sip-registrar/run.sh");
        // It listens once it answers a request.
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.setSoTimeout(200);
            // The Via header carries the probe socket's own port so the reply comes back to it,
            // and any reply at all counts as ready.
            byte[] options = ("OPTIONS sip:probe@127.0.0.1 SIP/2.0\r\nVia: SIP/2.0/UDP 127.0.0.1:" + probe.getLocalPort()
                    + ";branch=z9hG4bKprobe\r\nFrom: <sip:probe@127.0.0.1>;tag=probe\r\nTo: <sip:probe@127.0.0.1>\r\n"
                    + "Call-ID: probe\r\nCSeq: 1 OPTIONS\r\nMax-Forwards: 70\r\nContent-Length: 0\r\n\r\n").getBytes();
            // There are at most 50 rounds of a 200 ms receive timeout plus a 100 ms pause, so
            // about 15 seconds pass before giving up.
            for (int i = 0; i < 50; i++) {
                probe.send(new DatagramPacket(options, options.length, InetAddress.getLoopbackAddress(), 5060));
                try {
                    probe.receive(new DatagramPacket(new byte[2048], 2048));
                    return;
                } catch (java.net.SocketTimeoutException notYet) {
                    Thread.sleep(100);
                }
            }
        }
        throw new IllegalStateException("the SIP registrar did not start, see target/sip-registrar.log");
    }
}
