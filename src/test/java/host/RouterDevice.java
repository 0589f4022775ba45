package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The cabin router stand-in (stubs/router) at the address the routers asset names, reporting a platform, until closed. */
public final class RouterDevice implements AutoCloseable {
    private final Process server;

    public RouterDevice(String platform) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/router/server.py").redirectErrorStream(true);
        builder.environment().put("ROUTER_PLATFORM", platform);
        server = builder.start();
        // The stand-in prints one line once it listens.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @Override
    public void close() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }
}
