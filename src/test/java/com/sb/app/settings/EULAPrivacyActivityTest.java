/*
 * Checks the licence-and-privacy agreement screen: its licence link starts the licence page, and
 * its agree button stores the agreement and moves on to router discovery.
 */
package com.sb.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EULAPrivacyActivityTest {

    /** The licence link opens its page; agreeing is stored and leads on to router discovery. */
    @Test
    public void licenceLinkOpensItsPageAndAgreeingLeadsToDiscovery() {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        EULAPrivacyActivity activity = Robolectric.buildActivity(EULAPrivacyActivity.class).setup().get();

        TextView text = activity.findViewById(R.id.eula_agreement);
        // The agreement text is read as Spanned and its clickable spans are collected; the first
        // of these is the licence link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals(LicenseAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.button_agree_and_continue).performClick();
        // Agreeing sets the stored flag that getEulaPrivacyLearned reads.
        assertTrue(AppPreferences.getEulaPrivacyLearned());
        assertEquals(RouterExtensionDiscoveryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The agreement screen finishes itself, so it does not stay behind the discovery screen.
        assertTrue(activity.isFinishing());
    }
}
