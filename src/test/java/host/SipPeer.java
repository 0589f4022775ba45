package host;

/** The SIP peer on this machine (stubs/sip-peer, Debian's baresip): extension 3002, registered, answering a call when told, while a test runs; its commands are "/accept", "/hangup" and "/dial 3001", its output its calls. */
public final class SipPeer extends ServerProcess {

    public SipPeer() {
        super("sip-peer.log");
    }

    @Override
    protected void before() throws Exception {
        start("bash", "stubs/sip-peer/run.sh");
        for (int i = 0; i < 100 && !output().contains("registered successfully"); i++) Thread.sleep(100);
        if (!output().contains("registered successfully")) throw new IllegalStateException("the SIP peer did not register, see " + log);
    }
}
