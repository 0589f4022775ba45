/*
 * Drives sign-in, sign-out, resync, password change and password reset through the app's screens
 * against an AccountServer created once for the class, with a SIP registrar rule for the profile a
 * sign-in stores. Server replies come off the main thread, so the tests poll: they sleep in 50 ms
 * steps, idle the main looper and look for a started activity, dialog, fragment or notification,
 * up to a bounded count. open initialises the runtime, binds the declared services into the
 * services map and picks online sign-in; logIn fills the fields and waits for the next screen;
 * signIn chains the two.
 */
package com.sb.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.accountservice.AccountServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.AppContextHolder;
import host.AppHost;

/** Sign-in from the sign-in screen against the account server stand-in at the address the settings name. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();
    /**
     * Shared by every test in the class: created before the first test, stopped after the last,
     * and replaced once inside the password-change test.
     */
    private static AccountServer server;
    /** Where the signed-in profile registers. */
    @org.junit.ClassRule
    public static final host.SipRegistrar registrar = new host.SipRegistrar();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer(443);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.stop();
    }

    /**
     * The bound services; awaitStarted and startRequestedServices are given this map so that
     * starts made through the services are seen too.
     */
    private java.util.Map<String, android.app.Service> services;

    private SignInActivity open() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        services = AppHost.bindDeclaredServices();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Chooses online sign-in before the fields are used. Offline tests click the offline
        // button afterwards.
        activity.findViewById(R.id.button_online_account).performClick();
        return activity;
    }

    @Test
    public void onlineSignInOpensTheMainScreenAndSignOutRemovesTheProfiles() throws Exception {
        Intent next = signIn("Pilot#2026");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in leaves at least one online profile in the store.
        assertFalse(AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles().isEmpty());

        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class, next)).get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the session active, the drawer's change-password entry opens its screen.
        main.findViewById(R.id.nav_drawer_change_password).performClick();
        // The change-password drawer entry opens ChangePasswordActivity while the session is
        // active.
        assertEquals(com.sb.app.application.ChangePasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Sign out from the drawer: confirmed, the online profiles go and the sign-in screen opens.
        main.findViewById(R.id.nav_drawer_signout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the sign-out dialog. The return to sign-in may be started from a bound service,
        // so it is awaited through the services map.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent signInAgain = AppHost.awaitStarted(services, SignInActivity.class, 10);
        assertTrue(AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles().isEmpty());
        // The service's status notification: its default account is gone and none is registered.
        assertEquals("Not Configured", statusAfter(5000, "Registered", "In Progress"));

        // Signed in again, the main screen that opens hears its profile register.
        SignInActivity again = session.open(Robolectric.buildActivity(SignInActivity.class, signInAgain)).get();
        again.findViewById(R.id.button_online_account).performClick();
        // Signs in again from the reopened screen; session.start launches the main screen the
        // login returned.
        MainActivity shown = (MainActivity) session.start(logIn(again, "pilot@example.com", "Pilot#2026")).get();
        androidx.appcompat.widget.Toolbar toolbar = shown.findViewById(R.id.tool_bar);
        // Up to 200 polls of 50 ms, about ten seconds. Each poll starts any services the app asked
        // for, so registration can go on until the toolbar subtitle reads "Online".
        for (int i = 0; i < 200 && !"Online".equals(String.valueOf(toolbar.getSubtitle())); i++) {
            Thread.sleep(50);
            AppHost.startRequestedServices(services);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Online", String.valueOf(toolbar.getSubtitle()));
    }

    /** The service's status notification once it has left the given texts, or at the end of the wait. */
    private static String statusAfter(int millis, String... left) throws InterruptedException {
        String status = null;
        // Runs at most millis/50 polls and continues while there is no notification with id 1 or
        // its text is one of the left values; 5000 gives 100 polls. Returns the last text read, or
        // null if that notification never appeared.
        for (int i = 0; i < millis / 50 && (status == null || java.util.Arrays.asList(left).contains(status)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Notification shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).getNotification(1);
            status = shown == null ? null : String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return status;
    }

    /** Drawer resync: the server reachable and the sign-in taken, the success alert; a sign-in the server no longer takes signs out. */
    @Test
    public void resyncConfirmsTheSessionOrSignsOutWhenTheServerRefusesIt() throws Exception {
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class, signIn("Pilot#2026"))).get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.nav_drawer_resync).performClick();
        String success = main.getString(R.string.resync_ac_success_message);
        // Waits up to 100 polls for a fragment tagged with the success message text itself.
        for (int i = 0; i < 100 && main.getSupportFragmentManager().findFragmentByTag(success) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(success) != null);

        // Changes the stored password so the server refuses the stored sign-in. The second resync
        // then ends the session and opens sign-in again.
        com.sb.app.application.AppPreferences.setUserPassword("Outdated#2025");
        main.findViewById(R.id.nav_drawer_resync).performClick();
        AppHost.awaitStarted(services, SignInActivity.class, 10);
        assertFalse(com.sb.app.application.AppPreferences.getIsSessionActive());
    }

    /** Behind the start's checks, once permissions are answered: an active session signs in silently and the next screen resyncs; a refused sign-in ends the session. */
    @Test
    public void startSignsInSilentlyAndARefusedSignInEndsTheSession() throws Exception {
        signIn("Pilot#2026");
        // signIn has left an active session. The EULA flag is set and the permission callback is
        // called with empty arrays, as if already answered, so the splash goes on to its sign-in.
        com.sb.app.application.AppPreferences.setEulaPrivacyLearned(true);
        com.sb.app.application.SplashScreenActivity splash = session.open(Robolectric.buildActivity(com.sb.app.application.SplashScreenActivity.class)).get();
        splash.onRequestPermissionsResult(0, new String[0], new int[0]);
        // A silent sign-in the server accepts sends the discovery screen a resync_account extra of
        // true.
        assertTrue(AppHost.awaitStarted(services, com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity.class, 10).getBooleanExtra("resync_account", false));

        com.sb.app.application.AppPreferences.setUserPassword("Outdated#2025");
        splash = session.open(Robolectric.buildActivity(com.sb.app.application.SplashScreenActivity.class)).get();
        splash.onRequestPermissionsResult(0, new String[0], new int[0]);
        // With the stored password refused, the discovery screen still opens, but without resync,
        // and the online profiles are removed.
        assertFalse(AppHost.awaitStarted(services, com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity.class, 10).getBooleanExtra("resync_account", true));
        assertTrue(AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles().isEmpty());
    }

    private Intent signIn(String password) throws Exception {
        return signIn("pilot@example.com", password);
    }

    private Intent signIn(String user, String password) throws Exception {
        return logIn(open(), user, password);
    }

    private Intent logIn(SignInActivity activity, String user, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.input_username)).setText(user);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        Intent next = null;
        // Polls up to 200 times, 50 ms apart. If nothing is started, the method returns null and
        // the caller's first dereference fails the test.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** A stored password that breaks the rules: the resync's check marks change password on the main screen and opens its drawer. */
    @Test
    public void aStoredPasswordBreakingTheRulesMarksChangePassword() throws Exception {
        Intent next = signIn("Pilot#2026");
        org.robolectric.android.controller.ActivityController<MainActivity> main = session.open(Robolectric.buildActivity(MainActivity.class, next));
        shadowOf(Looper.getMainLooper()).idle();
        // Replaces the stored password with one that breaks the rules. The new intent's
        // CHECK_PASSWORD_CHANGE extra asks the running main screen to check it.
        com.sb.app.application.AppPreferences.setUserPassword("pilot");
        main.newIntent(new Intent().putExtra("CHECK_PASSWORD_CHANGE", true));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(android.view.View.VISIBLE, main.get().findViewById(R.id.nav_drawer_icon_change_password).getVisibility());
        // The drawer's slide settles in the frames a device draws; here they are run by hand.
        androidx.drawerlayout.widget.DrawerLayout drawer = main.get().findViewById(R.id.main_activity_DrawerLayout);
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.LEFT));
    }

    @Test
    public void changePasswordSendsTheNewPasswordAndTheServerTakesIt() throws Exception {
        // Signs in first, so the change has an active session and a stored old password.
        signIn("Pilot#2026");
        com.sb.app.application.ChangePasswordActivity change =
                Robolectric.buildActivity(com.sb.app.application.ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_password)).setText("Pilot#2026");
        ((EditText) change.findViewById(R.id.new_password)).setText("weak");
        assertFalse(change.findViewById(R.id.confirm_password).isEnabled()); // closed until the new password keeps the rules
        ((EditText) change.findViewById(R.id.new_password)).setText("Copilot#2027");
        assertTrue(change.findViewById(R.id.confirm_password).isEnabled());
        ((EditText) change.findViewById(R.id.confirm_password)).setText("Copilot#2027");
        // The old password counts as typed: in another case it is refused before anything is sent.
        ((EditText) change.findViewById(R.id.old_password)).setText("PILOT#2026");
        change.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog refused = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A differently cased old password is refused locally with the mismatch message.
        assertEquals(change.getString(R.string.change_password_old_mismatch), ((android.widget.TextView) refused.findViewById(R.id.dialog_message)).getText().toString());
        ((EditText) change.findViewById(R.id.old_password)).setText("Pilot#2026");
        change.findViewById(R.id.btn_ok).performClick();

        android.widget.TextView message = null;
        // Polls up to 100 times for a dialog other than the refusal, which is the server's answer.
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            message = shown == null || shown == refused ? null : shown.findViewById(R.id.dialog_message);
        }
        assertEquals(change.getString(R.string.change_password_success_message), message.getText().toString());
        // The server has now taken the new password, so it is stopped and a new one is created for
        // the tests that follow.
        server.stop();
        server = new AccountServer(443);
    }

    /** A password the server refuses: the wrong-credentials message, and no screen opens. */
    @Test
    public void wrongPasswordShowsTheCodesErrorAndStaysOnSignIn() throws Exception {
        SignInActivity activity = open();
        ((EditText) activity.findViewById(R.id.input_username)).setText("pilot@example.com");
        ((EditText) activity.findViewById(R.id.input_password)).setText("Wrong#2026");
        activity.findViewById(R.id.button_login).performClick();
        androidx.fragment.app.Fragment shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The wrong-credentials message comes in a fragment tagged "Sign Out Dialog", with its
            // text under the "args_message" argument.
            shown = activity.getSupportFragmentManager().findFragmentByTag("Sign Out Dialog");
        }
        assertEquals(activity.getString(R.string.wrong_email_password_dialog_message), shown.getArguments().getString("args_message"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused sign-in leaves the session inactive and starts no screen.
        assertFalse(com.sb.app.application.AppPreferences.getIsSessionActive());
    }

    @Test
    public void emptyFieldsShowTheCodesMessageAndSendNothing() throws Exception {
        SignInActivity activity = open();
        // With both fields empty, the message shows after a single idle, with no polling, since
        // nothing is sent to the server.
        activity.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("Sign Out Dialog");
        assertEquals(activity.getString(R.string.input_empty_message), shown.getArguments().getString("args_message"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAsksTheServerAndShowsItsAnswer() throws Exception {
        SignInActivity activity = open();
        activity.findViewById(R.id.forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.email_address_forgot_passsword)).setText("pilot@example.com");
        form.findViewById(R.id.btn_ok).performClick();

        androidx.fragment.app.Fragment answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The server's answer comes in a fragment tagged "Forgot Password Dialog".
            answer = activity.getSupportFragmentManager().findFragmentByTag("Forgot Password Dialog");
        }
        assertEquals(activity.getString(R.string.password_reset_success_message), answer.getArguments().getString("args_message"));
    }

    /** The user leaves the sign-in screen before the server's answer to a reset comes: the answer is dropped, the app goes on. */
    @Test
    public void forgotPasswordsAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        services = AppHost.bindDeclaredServices();
        // Built outside the session rule so that the screen can be paused, stopped and destroyed
        // by hand while the reset request is out.
        org.robolectric.android.controller.ActivityController<SignInActivity> screen = Robolectric.buildActivity(SignInActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.button_online_account).performClick();
        screen.get().findViewById(R.id.forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.email_address_forgot_passsword)).setText("pilot@example.com");
        form.findViewById(R.id.btn_ok).performClick();
        // The screen is torn down right after the request is sent, before any reply has been
        // handled.
        screen.pause().stop().destroy();
        // The answer is handled on the main looper as it idles: it must not throw there.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Offline "Proceed": the manual profile screen without offline profiles, else the main screen in offline mode. */
    @Test
    public void offlineProceedOpensTheProfileFormOrTheMainScreen() throws Exception {
        SignInActivity activity = open();
        // Clears the store after open, so there are no offline profiles and "Proceed" opens the
        // manual profile form.
        com.sb.sdk.dbmanager.StoredProfiles.clear();
        activity.findViewById(R.id.button_offline_account).performClick();
        activity.findViewById(R.id.button_login).performClick();
        assertEquals(ProfileDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        com.sb.sdk.dbmanager.ProfileDataModel manual = com.sb.sdk.dbmanager.StoredProfiles.manual("Office", com.sb.sdk.profilemanager.ProfileType.SIP, "201", "secret", "5060");
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(manual);
        activity.findViewById(R.id.button_login).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("OFFLINE_PROFILE_MODE", false));
        // This class has no hook that clears the store, so the profile added here is deleted by
        // hand.
        AppContextHolder.getDatabaseInitiator().profileDAOManager.delete(manual);
    }

    /** A "user/label" name first asks the account server for that test server, then signs in there. */
    @Test
    public void demoUserSignsInOnTheTestServerItsLabelNames() throws Exception {
        // A username of the form "user/label" first asks the account server for the test server
        // named by the label.
        Intent next = signIn("pilot@example.com/label", "Pilot#2026");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in there leaves the TEST server type stored in the preferences.
        assertEquals(com.sb.sdk.profilemanager.ServerEnvironment.TEST, com.sb.app.application.AppPreferences.getServerType());
    }
}
