package host;

/** The IAX2 server stand-in (stubs/iax-server) on 127.0.0.1:4569 while a test runs. */
public final class IaxServer extends ServerProcess {

    public IaxServer() {
        super("iax-server.log");
    }

    @Override
    protected void before() throws Exception {
        start("python3", "stubs/iax-server/server.py");
    }

    /** A line to the server: "call USER CALLER", "hangup USER" or "poke USER". */
    public void command(String line) throws java.io.IOException {
        server.getOutputStream().write((line + "\n").getBytes());
        server.getOutputStream().flush();
    }

    /** What the server wrote so far: the DTMF digits, transfers and pongs it received. */
    public String output() throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(log.toPath()));
    }
}
