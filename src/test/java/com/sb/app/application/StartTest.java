package com.sb.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.aero.godirectvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.service.AppContextHolder;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher runs the session start; a device that fails the root or signature check is stopped. */
    @Test
    public void launcherStartsTheSessionAndItsSecurityCheckClosesTheApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AppContextHolder.getDatabaseInitiator());
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        check.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    /** Behind the checks: the main screen shows the four tabs, starts and binds the VoIP service in the foreground and exits on a second back. */
    @Test
    public void mainScreenShowsTheTabsRunsTheServiceAndExitsOnSecondBack() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        java.util.Map<String, android.app.Service> services = AppHost.bindDeclaredServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.startRequestedServices(services);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.findViewById(R.id.pager);
        String[] tabs = main.getResources().getStringArray(R.array.tabs_name);
        assertEquals(tabs.length, pager.getAdapter().getCount());
        assertEquals(4, tabs.length);
        assertNotNull(AppState.getSipSession().getService());
        assertNotNull(shadowOf(services.get(VoipService.class.getName())).getLastForegroundNotification());

        main.onBackPressed();
        assertEquals("Press again to exit app", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
