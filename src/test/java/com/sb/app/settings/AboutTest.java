/*
 * Opens the About screen and checks its list rows: the row at position 1 carries the version
 * string, and the rows at positions 3 and 4 start the licence and privacy activities.
 */
package com.sb.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.honeywell.aero.godirectvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** About lists the app, its version and build; its licence and privacy rows open their pages. */
    @Test
    public void rowsShowTheVersionAndOpenTheLicenceAndPrivacyPages() throws Exception {
        com.sb.app.application.AppRuntime.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Services are bound before About is set up, as in the main flow.
        host.AppHost.bindDeclaredServices();
        About about = Robolectric.buildActivity(About.class).setup().get();
        ListView list = about.findViewById(R.id.list);

        About.AboutListObject version = (About.AboutListObject) list.getAdapter().getItem(1);
        assertEquals("5.1.9", version.info);
        // performItemClick with a null view still reaches the list's item listener; each start is
        // then checked by its component class name.
        list.performItemClick(null, 3, 3);
        assertEquals(LicenseAgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 4, 4);
        assertEquals(PrivacyStatementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
