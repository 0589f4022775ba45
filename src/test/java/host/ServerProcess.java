package host;

/** A server stand-in's process while a test runs, with its output in a log under target/. */
abstract class ServerProcess extends org.junit.rules.ExternalResource {
    protected final java.io.File log;
    protected Process server;

    ServerProcess(String log) {
        this.log = new java.io.File("target/" + log);
    }

    protected void start(String... command) throws java.io.IOException {
        server = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    }

    /** A line to the server's standard input, one of its commands. */
    public void command(String line) throws java.io.IOException {
        server.getOutputStream().write((line + "\n").getBytes());
        server.getOutputStream().flush();
    }

    /** What the server wrote so far. */
    public String output() throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(log.toPath()));
    }

    @Override
    protected void after() {
        server.destroy();
        try {
            server.waitFor();
        } catch (InterruptedException ignored) {
        }
    }
}
