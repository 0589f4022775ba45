/*
 * Starts the XMPP server's script as a JUnit rule, waits until TCP port 5222 on the loopback
 * address accepts a connection, and signs Smack clients in to that server.
 */
package host;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/** The XMPP server on this machine (stubs/xmpp-server, Debian's prosody) on tcp 127.0.0.1:5222 while a test runs. */
public final class XmppServer extends ServerProcess {

    public XmppServer() {
        super("xmpp-server.log");
    }

    @Override
    protected void before() throws Exception {
        start("bash", "stubs/xmpp-server/run.sh");
        // There are at most 100 attempts 100 ms apart, about 10 seconds; a refused connection
        // means the server is not listening yet.
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", 5222)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the XMPP server did not start, see target/xmpp-server.log");
    }

    /** The buddy's own client, signed in as user@localhost. */
    public static XMPPTCPConnection login(String user, String password) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, password).setXmppDomain("localhost").setHost("127.0.0.1")
                .setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled).build());
        connection.connect().login();
        return connection;
    }
}
