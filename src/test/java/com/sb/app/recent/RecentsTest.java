/*
 * Robolectric tests of the main screen's recents tab, run against the app's real recents database.
 * Each test first empties the recent rows, then stores call rows through the same DAO the screens
 * read. It opens MainActivity on the history tab and waits for the tab's background loader before
 * reading the list adapter. A tap only records the start of the next screen, so each test takes
 * that intent and builds the detail screen from it. Screens opened through the session rule close
 * after the test, and the services it bound end.
 */
package com.sb.app.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.TabPages;
import com.sb.sdk.dbmanager.RecentDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.AppContextHolder;
import app.sip.call.CallType;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RecentsTest {

    /**
     * After each test, the rule destroys the screens opened through it and ends the services that
     * bindDeclaredServices created, so the app's static handlers do not carry over into the next
     * test.
     */
    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    /** The app's database outlives a test here, as it outlives a screen: each test starts with no recents. */
    @org.junit.Before
    public void clearRecents() {
        // The app runtime is initialised before the database is reached through AppContextHolder
        // on the next line.
        AppRuntime.init(RuntimeEnvironment.getApplication());
        com.sb.sdk.dbmanager.RecentDAOManager recents = AppContextHolder.getDatabaseInitiator().recentDAOManager;
        // Deletes the newest row until getLastRecentRow returns null; on an empty table the loop
        // ends at once.
        for (RecentDataModel row; (row = recents.getLastRecentRow()) != null; ) recents.delete(row);
    }

    /**
     * Stores an unseen CALL row of the given call type, grouped by its number, with a start time
     * in seconds (milliseconds divided by 1000).
     */
    private static void addCall(String number, CallType type) {
        RecentDataModel recent = new RecentDataModel();
        recent.setCommunication_type(app.image.CommunicationType.CALL.getValue());
        recent.setCommunication_type_category(type.getValue());
        recent.setDestination_phone_number(number);
        recent.setGroup_by_data(number);
        recent.setStart_timer(System.currentTimeMillis() / 1000);
        recent.setMessage_status(app.image.SeenState.UNSEEN.getValue());
        AppContextHolder.getDatabaseInitiator().recentDAOManager.create(recent);
    }

    /** The main screen (opened with the intent) on its recents tab, and the tab's list once loaded. */
    private ListView openRecents(Intent intent) throws Exception {
        // The declared services are created and bound before MainActivity starts, so its binds are
        // answered by real service instances.
        AppHost.bindDeclaredServices();
        // Kept in a field so the test can later read the activity starts this screen recorded.
        main = session.open(Robolectric.buildActivity(MainActivity.class, intent)).get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getHistoryTabIndex());
        // This first idle runs the page switch and the creation of the tab's fragment, which
        // starts the loader.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // the list's loader runs in the background
        // A second idle runs the loader's result once it has been posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        // The list is the root view of whichever RecentListFragment is attached; if none is
        // attached, null is returned.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecentListFragment) list = (ListView) tab.getView();
        }
        return list;
    }

    /**
     * Set by openRecents; the tests read shadowOf(main) only after calling it.
     */
    private MainActivity main;

    /** The recents tab lists a call; a tap opens that number's history. */
    @Test
    public void recentsTabListsACallAndOpensItsHistory() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        addCall("2002", CallType.OutgoingCall);
        ListView list = openRecents(null);
        // Exactly one row is expected, because clearRecents emptied the table and one call was
        // added.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("2002", ((TextView) row.findViewById(R.id.contact_full_name)).getText().toString());

        // The click only records the start; getNextStartedActivity takes it, and the session
        // builds the details screen from that intent.
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        RecentDetailsActivity history = session.open(Robolectric.buildActivity(RecentDetailsActivity.class, details)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2002", ((TextView) history.findViewById(R.id.contact_full_name)).getText().toString());
        // The number's history lists its single stored call.
        assertEquals(1, ((ListView) history.findViewById(R.id.recent_details_list)).getAdapter().getCount());
    }

    /** A missed call's history marks it seen; an unknown number is offered to the phone book's editor. */
    @Test
    public void historyMarksMissedCallsSeenAndAddsTheNumberToContacts() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        addCall("2005", CallType.MissCall);
        ListView list = openRecents(null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RecentDetailsActivity history = session.open(Robolectric.buildActivity(RecentDetailsActivity.class, shadowOf(main).getNextStartedActivity())).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening a missed call's history rewrites the stored row as SEEN; since it is the only
        // row, getLastRecentRow returns it.
        assertEquals(app.image.SeenState.SEEN.getValue(), AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow().getMessage_status());

        shadowOf(history).clickMenuItem(R.id.menu_item_add_to_contact);
        Intent editor = shadowOf(history).getNextStartedActivity();
        // The menu item hands the number to the contacts editor as an INSERT_OR_EDIT intent, with
        // the number in the Insert.PHONE extra.
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals("2005", editor.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
    }

    /** The missed-call notification opens the missed list; rows long-pressed are deleted from the menu once confirmed. */
    @Test
    public void missedCallNotificationShowsTheMissedListWhoseSelectedRowsAreDeleted() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        addCall("2002", CallType.OutgoingCall);
        addCall("2003", CallType.MissCall);
        // This stores a missed-call count for 2003, which opening the list through the
        // notification's extras resets to 0.
        com.sb.app.application.VoipService.recordMissedCall("2003"); // as the service does when it posts the notification
        ListView list = openRecents(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification", "missed_call_notification").putExtra("missed_call_notification_phone_number", "2003"));
        assertEquals("{\"2003\":0}", app.image.AppPrefs.getMissedCallNotificationCount());
        // The missed list shows only 2003, although 2002 is also stored.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("2003", ((TextView) row.findViewById(R.id.contact_full_name)).getText().toString());

        // Invoking the long-click listener directly enters row selection before the delete menu
        // item is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        shadowOf(main).clickMenuItem(R.id.recent_menu_item_delete);
        // The idle shows the confirmation dialog, and btn_ok confirms it.
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Polls at most 20 times at 100 ms, about two seconds, and stops as soon as the list is
        // empty.
        for (int i = 0; i < 20 && list.getAdapter().getCount() > 0; i++) {
            Thread.sleep(100); // the list reloads in the background
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getAdapter().getCount());
        // The outgoing 2002 row remains, so only the selected missed row was deleted.
        assertEquals("2002", AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow().getDestination_phone_number());
    }
}
