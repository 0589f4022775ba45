/*
 * Drives the profile settings screens through Robolectric the way a user would. Each test seeds
 * profiles into the store, opens the main screen and follows its drawer into the profile list,
 * then goes on to the details form or the dial plan list, and finally checks what the profile and
 * dial plan DAOs return. The helpers build on each other: openFromDrawer is the entry point,
 * openForm clicks a row of the list it returns, and openDialPlans clicks the form's dial plan
 * entry. Clicks post work to the main looper, so the tests idle it before reading the store.
 */
package com.sb.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.StoredProfiles;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.AppContextHolder;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * The session rule is given the controllers of the main screen, the profile list and the dial
     * plan list, while the details forms are built directly with setup().
     */
    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    @After
    public void clearProfiles() {
        // Runs after every test, so profiles a test created, including ones added through the UI,
        // are not seen by the next one.
        StoredProfiles.clear();
    }

    private static ProfileDataModel manual(String name, ProfileType type, String extension) {
        // Builds an unsaved manual profile whose password and port string are fixed, so each test
        // only chooses name, type and extension. openFromDrawer stores it, and the tests then look
        // it up again by getId().
        return StoredProfiles.manual(name, type, extension, "secret", "5060");
    }

    /** Opens the profile list from the main screen's drawer, with the given profiles stored. */
    private ProfileSettingsActivity openFromDrawer(ProfileDataModel... stored) throws Exception {
        // Initialises the app runtime against the Robolectric application, then clears the store
        // so that only the given profiles exist when the main screen reads them.
        AppRuntime.init(RuntimeEnvironment.getApplication());
        StoredProfiles.clear();
        // Each profile is written through the profile DAO before any activity is built, so the
        // list shows it on its first load.
        for (ProfileDataModel profile : stored) AppContextHolder.getDatabaseInitiator().profileDAOManager.create(profile);
        AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        // Clicking the drawer entry only requests the settings screen. Idling lets the posted
        // start run before the intent is read.
        main.findViewById(R.id.nav_drawer_account_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the start but does not launch it, so the intent is captured, checked
        // to target ProfileSettingsActivity, and used to build that activity by hand.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileSettingsActivity.class.getName(), settings.getComponent().getClassName());
        ProfileSettingsActivity activity = session.open(Robolectric.buildActivity(ProfileSettingsActivity.class, settings)).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Scans the adapter linearly for the Profile item with that name. Section headers are Profile
     * items too, which is how header rows are found. A missing name fails the test rather than
     * returning -1.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Profile) list.getAdapter().getItem(i)).getName())) return i;
        }
        throw new AssertionError("no row " + name);
    }

    /** The sections with their manual profiles; the switch disables one, a selected one is deleted. */
    @Test
    public void listsTheSectionsDisablesAndDeletesAManualProfile() throws Exception {
        ProfileDataModel office = manual("Office", ProfileType.SIP, "201");
        ProfileDataModel hangar = manual("Hangar", ProfileType.IAX, "2001");
        ProfileSettingsActivity activity = openFromDrawer(office, hangar);
        ListView list = activity.findViewById(R.id.profile_listview);

        // Row 0 is the automatic-provisioning header. The manual header only has to come before
        // both manual profiles, whatever their order.
        assertEquals(activity.getString(R.string.auto_provision_account), ((Profile) list.getAdapter().getItem(0)).getName());
        int manualHeader = rowOf(list, activity.getString(R.string.manually_provision_account));
        assertTrue(manualHeader < rowOf(list, "Office") && manualHeader < rowOf(list, "Hangar"));
        android.view.View officeRow = list.getAdapter().getView(rowOf(list, "Office"), null, list);
        // The extension label joins the extension and the type name in parentheses: extension 201
        // of type SIP reads "201 (SIP)".
        assertEquals("201 (SIP)", ((TextView) officeRow.findViewById(R.id.extension_data)).getText().toString());

        // The switch disables the profile in the store.
        Switch enabled = officeRow.findViewById(R.id.switch_enabled);
        // The switch is marked pressed before it is unchecked, so the change looks like a touch
        // rather than a change made in code.
        enabled.setPressed(true);
        enabled.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the profile back by its id; profile_state false means the office profile is now
        // stored as disabled.
        assertFalse(AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(office.getId()).isProfile_state());

        // A long press selects the other profile; delete, confirmed, removes it from the store.
        int hangarRow = rowOf(list, "Hangar");
        // The long-click listener is called directly with a null view, passing the row as both
        // position and id, which selects Hangar.
        list.getOnItemLongClickListener().onItemLongClick(list, null, hangarRow, hangarRow);
        // Delete first shows a confirmation dialog. The profile is only gone once the dialog's OK
        // is clicked and the looper has idled, which is when getProfile returns null.
        shadowOf(activity).clickMenuItem(R.id.menu_item_delete);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(hangar.getId()));
    }

    /** An online profile's secure button, confirmed, turns its secure voice and messaging on in the store. */
    @Test
    public void secureButtonTurnsAnOnlineProfilesSecureVoiceOn() throws Exception {
        ProfileDataModel online = manual("Online", ProfileType.SIP, "301");
        // The ONLINE_DEFAULT SIP kind is set before storing; the row's secure button is read for
        // this profile.
        online.setSip_profile_type(com.sb.sdk.profilemanager.SipProfileType.ONLINE_DEFAULT);
        ProfileSettingsActivity activity = openFromDrawer(online);
        ListView list = activity.findViewById(R.id.profile_listview);
        TextView secure = list.getAdapter().getView(rowOf(list, "Online"), null, list).findViewById(R.id.button_secure_status);
        // Secure voice starts off for a newly stored profile.
        assertEquals("Secure Off", secure.getText().toString());

        secure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows a DialogFragment tagged "Secure Voice", and its proceed button is the
        // confirmation.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Secure Voice");
        dialog.getDialog().findViewById(R.id.btn_proceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileDataModel stored = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(online.getId());
        // The one confirmation sets both the ZRTP flag and the secure messaging flag.
        assertTrue(stored.isUseZrtp());
        assertTrue(stored.isSecure_message());
    }

    /** Clicks the entry with that text in one of the app's drop-downs. */
    private static void pick(android.view.View spinner, String text) {
        // Looks through the laid-out children of the drop-down's entry list for the visible text,
        // clicks the matching name view and idles so the choice is handled. An absent entry fails
        // the test.
        android.view.ViewGroup entries = spinner.findViewById(R.id.spinner_elements_list_view);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView name = entries.getChildAt(i).findViewById(R.id.custom_spinner_item_name);
            if (text.equals(name.getText().toString())) {
                name.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Add from the list's menu: maker, router, the form's range check, then the stored profile with the router's dial plan. */
    @Test
    public void addsAManualProfileWithinItsRoutersExtensionRange() throws Exception {
        // The list opens with one stored profile. The add menu item's started intent is read from
        // the application's shadow and must target ProfileDetailsActivity.
        ProfileSettingsActivity list = openFromDrawer(manual("Office", ProfileType.SIP, "201"));
        shadowOf(list).clickMenuItem(R.id.menu_add_profile);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileDetailsActivity.class.getName(), add.getComponent().getClassName());
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The same name is picked as maker and then as cabin router; the router picked sets the
        // extension range checked below.
        pick(details.findViewById(R.id.spinner_manufacturer), "CNX-900");
        pick(details.findViewById(R.id.spinner_cabin_router), "CNX-900");
        ((android.widget.EditText) details.findViewById(R.id.text_profile_name)).setText("Galley");
        ((android.widget.EditText) details.findViewById(R.id.text_profile_extension)).setText("250");
        details.findViewById(R.id.button_profile_done).performClick();
        // Extension 250 is outside 100-159, so done only shows this toast and saves nothing. The
        // same field is then set to 150, which lies inside the range.
        assertEquals("Try extensions ranging 100-159", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((android.widget.EditText) details.findViewById(R.id.text_profile_extension)).setText("150");
        details.findViewById(R.id.button_profile_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileDataModel stored = null;
        // The new profile's id is unknown to the test, so it is found by name among the offline
        // profiles. With no match, stored stays null and the next assertion throws.
        for (ProfileDataModel profile : AppContextHolder.getDatabaseInitiator().profileDAOManager.getOfflineProfiles()) {
            if (profile.getProfile_name().equals("Galley")) stored = profile;
        }
        assertEquals("150", stored.getExtension());
        // The server address and the first dial plan's match number "9" are filled in from the
        // chosen router, not typed into the form.
        assertEquals("127.0.0.1", stored.getServer_address());
        assertEquals("9", AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(stored).get(0).getMatch_number());
        // A valid save finishes the form.
        assertTrue(details.isFinishing());
    }

    /** The form of a stored generic profile, opened from its row in the list. */
    private ProfileDetailsActivity openForm(ProfileDataModel office) throws Exception {
        // The meta data names a Generic maker and model and is set before openFromDrawer stores
        // the profile, so the stored row carries it.
        office.setMeta_data(com.sb.sdk.profilemanager.ProfileMetaDataParser.getMetaDataString("Generic", "Generic"));
        ProfileSettingsActivity list = openFromDrawer(office);
        ListView rows = list.findViewById(R.id.profile_listview);
        int row = rowOf(rows, "Office");
        // performItemClick runs the list's item click listener with a freshly built row view; the
        // started intent is then used to build the form with setup().
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        ProfileDetailsActivity form = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** A stored profile's form shows its values; an edited extension is stored under the same profile. */
    @Test
    public void editsAStoredProfileFromItsForm() throws Exception {
        ProfileDataModel office = manual("Office", ProfileType.SIP, "201");
        ProfileDetailsActivity form = openForm(office);
        android.widget.EditText extension = form.findViewById(R.id.text_profile_extension);
        // The form shows the stored extension on load.
        assertEquals("201", extension.getText().toString());

        extension.setText("202");
        form.findViewById(R.id.button_profile_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit lands on the same id, and a count of one shows that no second profile was
        // created.
        assertEquals("202", AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(office.getId()).getExtension());
        assertEquals(1, AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles().size());
    }

    /** The dial plans screen of a stored profile, opened from its form, with the given plans stored in that order. */
    private BaseDialPlanActivity openDialPlans(ProfileDataModel office, String... names) throws Exception {
        ProfileDetailsActivity form = openForm(office);
        for (int i = 0; i < names.length; i++) {
            // Plans are stored after the form opens but before the plan screen does. Each plan
            // gets its index as both priority and match number, so the given order is the stored
            // order: "Outside line" 0, "Crew" 1, "Galley" 2.
            AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.create(new com.sb.sdk.dbmanager.DialPlanDataModel(office, names[i], String.valueOf(i), "", "", i));
        }
        form.findViewById(R.id.text_profile_dial_plans).performClick();
        Intent plans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseDialPlanActivity planList = session.open(Robolectric.buildActivity(BaseDialPlanActivity.class, plans)).get();
        shadowOf(Looper.getMainLooper()).idle();
        return planList;
    }

    private static java.util.List<String> storedPlanNames(ProfileDataModel office) {
        // Sorts the plans by ascending priority, so the names come back in stored order whatever
        // order the DAO returns them in.
        java.util.List<com.sb.sdk.dbmanager.DialPlanDataModel> plans = AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(office);
        plans.sort(java.util.Comparator.comparingInt(com.sb.sdk.dbmanager.DialPlanDataModel::getPriority));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.sb.sdk.dbmanager.DialPlanDataModel plan : plans) names.add(plan.getName());
        return names;
    }

    private static android.view.MotionEvent touch(int action, float x, float y) {
        // Down time and event time both take the current uptime; the meta state is 0.
        long now = android.os.SystemClock.uptimeMillis();
        return android.view.MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Dragging a plan by its handle stores the new order as priorities; plans selected by a long press and a tap are deleted together. */
    @Test
    public void dialPlansAreReorderedByDragAndDeletedTogether() throws Exception {
        ProfileDataModel office = manual("Office", ProfileType.SIP, "201");
        BaseDialPlanActivity planList = openDialPlans(office, "Outside line", "Crew", "Galley");
        com.woxthebox.draglistview.DragListView drag = planList.findViewById(R.id.dlv_dial_plan);
        androidx.recyclerview.widget.RecyclerView rows = drag.getRecyclerView();

        // The first plan's handle is held and moved below the last row, then let go.
        android.view.View handle = rows.getChildAt(0).findViewById(R.id.img_drag_handle);
        // getDrawingRect is in the handle's own coordinates. The offset moves it into the drag
        // view's coordinates, which are the ones the dispatched events use.
        android.graphics.Rect at = new android.graphics.Rect();
        handle.getDrawingRect(at);
        drag.offsetDescendantRectToMyCoords(handle, at);
        // The bottom edge of the third row is the y where the drag ends.
        float bottom = rows.getChildAt(2).getBottom();
        drag.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, at.centerX(), at.centerY()));
        // Moves in 10-pixel steps, idling after each one so the drag view can follow and swap rows
        // as the handle passes them.
        for (float y = at.centerY(); y < bottom; y += 10) {
            drag.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_MOVE, at.centerX(), y));
            shadowOf(Looper.getMainLooper()).idle();
        }
        drag.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_UP, at.centerX(), bottom));
        // Two seconds are idled so the drop finishes and the new order is stored as priorities.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Moving the first plan below the last one shifts the other two up.
        assertEquals(java.util.Arrays.asList("Crew", "Galley", "Outside line"), storedPlanNames(office));

        // A long press selects the first row, a tap adds the second; delete removes both.
        rows.getChildAt(0).performLongClick();
        rows.getChildAt(1).performClick();
        shadowOf(planList).clickMenuItem(R.id.menu_item_delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("Outside line"), storedPlanNames(office));
    }

    /** A stored profile's form opens its dial plans, where one is added after the existing ones. */
    @Test
    public void addsADialPlanToAStoredProfileFromItsForm() throws Exception {
        ProfileDataModel office = manual("Office", ProfileType.SIP, "201");
        BaseDialPlanActivity planList = openDialPlans(office);

        shadowOf(planList).clickMenuItem(R.id.menu_item_add_dial_plan);
        // The add item starts the detail screen for a result, so its intent is taken from the
        // record of that start.
        Intent add = shadowOf(planList).getNextStartedActivityForResult().intent;
        DialPlanDetailActivity detail = Robolectric.buildActivity(DialPlanDetailActivity.class, add).setup().get();
        ((android.widget.EditText) detail.findViewById(R.id.edit_text_dialplan_name)).setText("Outside line");
        ((android.widget.EditText) detail.findViewById(R.id.edit_text_match_number)).setText("9");
        ((android.widget.EditText) detail.findViewById(R.id.edit_text_remove_pref)).setText("9");
        // Saving from the menu stores the plan straight away, before any looper idle.
        shadowOf(detail).clickMenuItem(R.id.menu_save_settings);

        java.util.List<com.sb.sdk.dbmanager.DialPlanDataModel> stored =
                AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(office.getId()));
        assertEquals(1, stored.size());
        assertEquals("Outside line", stored.get(0).getName());
        // With no plans stored before, the new plan gets priority 0.
        assertEquals(0, stored.get(0).getPriority());
        assertTrue(detail.isFinishing());
    }
}
