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

    @Override
    protected void after() {
        server.destroy();
        try {
            server.waitFor();
        } catch (InterruptedException ignored) {
        }
    }
}
