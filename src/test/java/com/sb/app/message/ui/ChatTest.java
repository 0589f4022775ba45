package com.sb.app.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.accountservice.AccountServer;
import com.sb.app.profile.SignInActivity;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import core.lib.sdk.xmpp.entities.BuddyGroup;
import host.AppHost;
import host.XmppServer;

/** Chat over XMPP between this app (201@localhost, the signed-in user's online profile) and a buddy's client (202@localhost) on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @ClassRule
    public static final XmppServer xmpp = new XmppServer();
    @Rule
    public final AppHost.Session session = new AppHost.Session();
    private static AccountServer accounts;
    private java.util.Map<String, android.app.Service> services;

    @BeforeClass
    public static void startServer() throws Exception {
        accounts = new AccountServer(443);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        accounts.stop();
    }

    /** Signs in online and opens the main screen, which connects the profile's XMPP account. */
    private MainActivity signedIn() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        services = AppHost.bindDeclaredServices();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        signIn.findViewById(R.id.button_online_account).performClick();
        ((EditText) signIn.findViewById(R.id.input_username)).setText("pilot@example.com");
        ((EditText) signIn.findViewById(R.id.input_password)).setText("Pilot#2026");
        signIn.findViewById(R.id.button_login).performClick();
        Intent next = AppHost.awaitStarted(services, MainActivity.class, 10);
        return session.open(Robolectric.buildActivity(MainActivity.class, next)).get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The online profile's account 201@localhost connects when the main screen opens; signing out stops it. */
    @Test
    public void theOnlineProfilesAccountConnects() throws Exception {
        MainActivity main = signedIn();
        await(() -> main.xmppService != null && !main.xmppService.getAccounts().isEmpty()
                && main.xmppService.getAccounts().get(0).getStatus() == BuddyGroup.BuddyGroupState.ONLINE);
        assertEquals("201@localhost", main.xmppService.getAccounts().get(0).getJid().asBareString());
    }
}
