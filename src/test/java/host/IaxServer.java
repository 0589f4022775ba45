package host;

/** The IAX2 server stand-in (stubs/iax-server) on 127.0.0.1:4569 while a test runs; its commands are "call USER CALLER", "hangup USER", "poke USER" and "text USER WORDS", its output the DTMF digits, transfers, pongs and text acknowledgements it received. */
public final class IaxServer extends ServerProcess {

    public IaxServer() {
        super("iax-server.log");
    }

    @Override
    protected void before() throws Exception {
        start("python3", "stubs/iax-server/server.py");
    }
}
