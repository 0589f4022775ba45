/*
 * Launches the account server's Python script as a child process for tests on a chosen port, and
 * blocks until that port accepts connections. The script reads its port and its users file from
 * environment variables. The users file is a temporary copy of the checked-in one, so any changes
 * the server makes stay out of the source tree. Callers must call stop() to end the process.
 */
package com.sb.app.application.accountservice;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Runs the account server stand-in (stubs/account-server) on a port (and its plain probe port 80), with a fresh copy of its users. */
public final class AccountServer {
    private final Process process;

    public AccountServer(int port) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/account-server/server.py");
        builder.environment().put("ACCOUNT_PORT", String.valueOf(port));
        File users = File.createTempFile("users", ".json");
        Files.copy(new File("stubs/account-server/users.json").toPath(), users.toPath(), StandardCopyOption.REPLACE_EXISTING);
        builder.environment().put("ACCOUNT_USERS", users.getPath());
        // Standard error is merged into standard output, and both go to a log under target/ named
        // after the port, so servers on different ports keep separate logs.
        process = builder.redirectErrorStream(true).redirectOutput(new File("target/account-server-" + port + ".log")).start();
        // Tries to connect up to 100 times, 100 ms apart (about 10 s), and returns on the first
        // success; the probe socket is closed at once.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("account server did not start on " + port);
    }

    public void stop() throws InterruptedException {
        process.destroy();
        // Waits for the process to exit, so the port is released before the caller continues.
        process.waitFor();
    }
}
