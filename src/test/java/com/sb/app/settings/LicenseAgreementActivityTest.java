/*
 * Checks that the licence screen loads its bundled HTML asset into the WebView and that the home
 * menu item finishes the screen.
 */
package com.sb.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.honeywell.aero.godirectvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseAgreementActivityTest {

    @Test
    public void showsTheLicenceAgreementPageAndUpClosesIt() {
        LicenseAgreementActivity activity = Robolectric.buildActivity(LicenseAgreementActivity.class).setup().get();

        WebView page = activity.findViewById(R.id.wv_license);
        assertEquals("file:///android_asset/license_agreement.html", shadowOf(page).getLastLoadedUrl());
        // android.R.id.home is the up button in the toolbar.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
