/*
 * Starts the account server process once for the whole class on a free port, then sends real
 * sign-in token requests to it through the app's ApiClient under Robolectric. post() turns the
 * asynchronous callbacks into a blocking call by polling a shared reference while idling the main
 * looper. The single test compares a correct and a wrong password for the same account.
 */
package com.sb.app.application.accountservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/** Sign-in's token request through the app's pinned TLS client, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    private static AccountServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket is closed right away so the
        // server can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new AccountServer(port);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        // Ends the server process after the last test of the class.
        server.stop();
    }

    private static String post(String email, String password) throws Exception {
        URL url = new URL("https://localhost:" + port + "/agcg-portal/services/get_token/4.0");
        AtomicReference<String> reply = new AtomicReference<>();
        // Success stores the raw reply text; failure stores a text starting with "error: ", which
        // is not JSON, so the test fails when it parses that text.
        LoginRequest request = new LoginRequest(1, url.toString(), reply::set, error -> reply.set("error: " + error), email, password);
        new ApiClient(RuntimeEnvironment.getApplication(), url, true).addRequest(request, "get_token", 40000);
        // Polls up to 200 times, 50 ms apart (about 10 s); idling the main looper lets callbacks
        // posted there run. The method returns null on timeout, and the JSON parse then fails.
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.get();
    }

    @Test
    public void tokenOnlyForTheRightPasswordOverThePinnedConnection() throws Exception {
        JSONObject good = new JSONObject(post("pilot@example.com", "Pilot#2026"));
        JSONObject bad = new JSONObject(post("pilot@example.com", "wrong"));

        // A correct password must yield a non-empty auth token under "data"; a wrong one must
        // yield no "data" and the server's error text.
        assertTrue(good.getJSONObject("data").getString("auth").length() > 0);
        assertFalse(bad.has("data"));
        assertEquals("Invalid email or password", bad.getString("error"));
    }
}
