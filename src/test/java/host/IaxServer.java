package host;

/** The IAX2 server stand-in (stubs/iax-server) on 127.0.0.1:4569 while a test runs. */
public final class IaxServer extends org.junit.rules.ExternalResource {
    private Process server;

    @Override
    protected void before() throws Exception {
        server = new ProcessBuilder("python3", "stubs/iax-server/server.py").redirectErrorStream(true)
                .redirectOutput(new java.io.File("target/iax-server.log")).start();
    }

    /** A line to the server: "call USER CALLER", "hangup USER" or "poke USER". */
    public void command(String line) throws java.io.IOException {
        server.getOutputStream().write((line + "\n").getBytes());
        server.getOutputStream().flush();
    }

    /** What the server wrote so far: the DTMF digits, transfers and pongs it received. */
    public String output() throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/iax-server.log")));
    }

    @Override
    protected void after() {
        server.destroy();
    }
}
