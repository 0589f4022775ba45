package host;

/** The IAX2 server stand-in (stubs/iax-server) on 127.0.0.1:4569 while a test runs. */
public final class IaxServer extends org.junit.rules.ExternalResource {
    private Process server;

    @Override
    protected void before() throws Exception {
        server = new ProcessBuilder("python3", "stubs/iax-server/server.py").redirectErrorStream(true)
                .redirectOutput(new java.io.File("target/iax-server.log")).start();
    }

    /** A line to the server: "call USER CALLER" offers a call to a registered user, "hangup USER" ends it. */
    public void command(String line) throws java.io.IOException {
        server.getOutputStream().write((line + "\n").getBytes());
        server.getOutputStream().flush();
    }

    @Override
    protected void after() {
        server.destroy();
    }
}
