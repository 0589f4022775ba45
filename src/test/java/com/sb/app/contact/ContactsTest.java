/*
 * Robolectric tests for the contacts tab and the contact details screen. Each test seeds the
 * platform contacts provider with addContact or direct inserts, opens a screen through the session
 * rule, and checks views, started intents or the app's stored data. Most tests call
 * AppRuntime.init first. openContacts grants the contacts permissions, binds services, opens the
 * main screen on the contacts tab and idles the main looper, so its result is ready to inspect.
 * The phone book test polls with settle, because its relinking finishes in the background rather
 * than on the main looper. addContact and tap are static so other tests can reuse them.
 */
package com.sb.app.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.TabPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.service.AppContextHolder;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * A JUnit rule, so its setup and teardown wrap every test; each screen opened through
     * session.open is tied to it.
     */
    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    /** Adds a contact through the phone's contacts provider, as the phone book does; returns its id. */
    public static String addContact(String name, String number, String email) throws Exception {
        // The batch must keep the raw contact insert at index 0, because every data row takes its
        // raw_contact_id from result 0 through withValueBackReference.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
        // For a StructuredName row data1 is the display name, which is the name the tab and the
        // details screen show.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue("data1", name).build());
        // data1 is the number and data2 its type, so each contact gets one mobile number.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue("data1", number)
                .withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        // With a null email no email row is added, so the details screen shows an empty email list
        // for that contact.
        if (email != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).withValue("data1", email)
                    .withValue("data2", ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        }
        // Returns the last path segment of result 0's URI, which is the raw contact's row id.
        // Callers treat it as the contact id: they append it to Contacts.CONTENT_URI and use it as
        // raw_contact_id.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .applyBatch(ContactsContract.AUTHORITY, ops)[0].uri.getLastPathSegment();
    }

    /** The main screen on its contacts tab, with the contacts permission granted. */
    static MainActivity openContacts(AppHost.Session session) throws Exception {
        // The grant has to come before the screen opens; without it the tab shows its permission
        // box and sets no adapter, as withoutThePermissionTheTabAsksForIt checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getContactsTabIndex());
        // Idling runs the tab switch and anything it posted, so the caller sees the loaded list.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The contacts tab shows the own number and lists the phone book's contacts in order, again after a visit to the Keypad tab (its view is dropped); a tap opens that contact's details. */
    @Test
    public void contactsTabListsThePhoneBookAndOpensAContact() throws Exception {
        // Done before any AppContextHolder call, since the profile and data store below come from
        // it.
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // The contacts are added out of alphabetical order, so the check that the second one is at
        // position 0 proves the list is sorted by name rather than by insertion.
        addContact("Bob Brown", "2002", null);
        addContact("Alice Archer", "2003", "alice@example.org");
        // A stored SIP profile with number 3001 is made the default account, and the own-number
        // view must show that number.
        com.sb.sdk.dbmanager.ProfileDataModel own = com.sb.sdk.dbmanager.StoredProfiles.manual("Cabin", com.sb.sdk.profilemanager.ProfileType.SIP, "3001", "secret", "5060");
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(own);
        AppContextHolder.getDataStore().setUserDefaultAccountId(own.getId());
        MainActivity main = openContacts(session);
        assertEquals("3001", ((TextView) main.findViewById(R.id.text_own_number)).getText().toString());

        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        ViewPager pager = main.findViewById(R.id.pager);
        // Moving to the keypad tab and back makes the pager drop and rebuild the contacts page, so
        // the checks below run on the rebuilt view.
        pager.setCurrentItem(java.util.Arrays.asList(TabPages.getTabTypes()).indexOf(com.sb.app.application.dialog.TabType.DIAL_PAD));
        pager.setCurrentItem(TabPages.getContactsTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        // The view is looked up again because the reference taken before the tab switch may belong
        // to the dropped page.
        list = main.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("Alice Archer", adapter.getContact(0).getDisplayName());

        // Robolectric runs no layout pass by itself; an exact 480 by 800 measure and layout gives
        // the rows real bounds, so findViewByPosition(0) returns a row that a tap can hit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The list is sorted, so position 0 is the first contact by name, and its id must reach
        // the details intent.
        tap(list, list.getLayoutManager().findViewByPosition(0));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(adapter.getContact(0).getId(), details.getStringExtra("contact_reference_id"));
    }

    /** The toolbar's search narrows the list by name; the add button opens the phone book's editor. */
    @Test
    public void contactsTabSearchesByNameAndAddsThroughThePhoneBook() throws Exception {
        // No email is added here because only name search and the add button are checked.
        AppRuntime.init(RuntimeEnvironment.getApplication());
        addContact("Bob Brown", "2002", null);
        addContact("Alice Archer", "2003", null);
        MainActivity main = openContacts(session);
        android.widget.SearchView search = (android.widget.SearchView) ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.tool_bar))
                .getMenu().findItem(R.id.menu_contact_search).getActionView();
        // Passing false as the submit flag only changes the query text. The lower-case "ali" must
        // still match the contact whose name starts with "Ali".
        search.setQuery("ali", false);
        shadowOf(Looper.getMainLooper()).idle();
        ContactAdapter adapter = (ContactAdapter) ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Alice Archer", adapter.getContact(0).getDisplayName());
        assertEquals(View.GONE, main.findViewById(R.id.buddy_list_container).getVisibility()); // the search lists contacts alone

        // The add button hands off to the phone book's own editor: an ACTION_INSERT on
        // Contacts.CONTENT_URI.
        main.findViewById(R.id.add_fab).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, editor.getData());
    }

    /** Without the contacts permission the tab loads nothing and its box asks for the permission. */
    @Test
    public void withoutThePermissionTheTabAsksForIt() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        addContact("Alice Archer", "2003", null);
        // This follows openContacts step by step except for the permission grant.
        AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getContactsTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.permission_box).getVisibility());
        // A null adapter shows the list was never filled.
        assertEquals(null, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter());
        main.findViewById(R.id.ask_contact_permission_button).performClick();
        // The requested permissions must equal PermissionUtils.contactPermissions in the same
        // order.
        assertEquals(java.util.Arrays.asList(app.image.PermissionUtils.contactPermissions),
                java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    /** A contact's details show its number, e-mail, address and website (which opens the browser); edit opens the phone book's editor; delete, once confirmed, removes the contact. */
    @Test
    public void contactDetailsShowTheContactWhichDeleteRemoves() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // Granted here directly, because this test opens the details screen itself instead of
        // going through openContacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        String id = addContact("Alice Archer", "2003", "alice@example.org");
        android.content.ContentValues web = new android.content.ContentValues();
        web.put("raw_contact_id", id);
        web.put("mimetype", ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        web.put("data1", "example.org");
        web.put("data2", ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, web);
        android.content.ContentValues postal = new android.content.ContentValues();
        postal.put("raw_contact_id", id);
        postal.put("mimetype", ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        // For StructuredPostal rows data4 is the street and data7 the city, and the address row
        // must show them on two lines.
        postal.put("data4", "1 Runway Road");
        postal.put("data7", "Springfield");
        postal.put("data2", ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, postal);
        // The screen gets both the contact id and the contact's URI as extras.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class)
                .putExtra("contact_reference_id", id)
                .putExtra("contact_uri", android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id).toString());
        AppHost.bindDeclaredServices();
        ContactDetailsActivity screen = session.open(Robolectric.buildActivity(ContactDetailsActivity.class, details)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice Archer", ((TextView) screen.findViewById(R.id.contact_full_name)).getText().toString());
        android.widget.ListAdapter numbers = ((AbsListView) screen.findViewById(R.id.number_list)).getAdapter();
        assertEquals(1, numbers.getCount());
        assertEquals("2003", ((TextView) numbers.getView(0, null, null).findViewById(R.id.contact_number)).getText().toString());
        assertEquals(1, ((AbsListView) screen.findViewById(R.id.email_list)).getAdapter().getCount());
        android.widget.ListAdapter addresses = ((AbsListView) screen.findViewById(R.id.address_list)).getAdapter();
        // The text is trimmed because only the street and city lines are compared, not any spacing
        // around them.
        assertEquals("1 Runway Road\nSpringfield", ((TextView) addresses.getView(0, null, null).findViewById(android.R.id.text1)).getText().toString().trim());
        android.widget.ListAdapter webs = ((AbsListView) screen.findViewById(R.id.web_address_list)).getAdapter();
        webs.getView(0, null, null).performClick();
        assertEquals(android.net.Uri.parse("https://example.org"), shadowOf(screen).getNextStartedActivity().getData());
        shadowOf(screen).clickMenuItem(R.id.menu_edit_contact);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals(android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id), editor.getData());

        shadowOf(screen).clickMenuItem(R.id.menu_delete_contact);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog only exists after the idle above; clicking its OK button starts
        // the deletion.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // A fixed 300 ms wait, then another idle, before the checks; the test relies on the
        // deletion and the screen's finish being done by then.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.isFinishing());
        // After deletion, looking up the contact's number finds no contact.
        assertEquals(null, AppContextHolder.getContactManager().findContactIdByNumber("2003"));
    }

    /** While the service runs and contacts are synced, a contact added to the phone book links the recents of its number, shows on the tab, and its deletion unlinks them. */
    @Test
    public void phoneBookChangesRelinkTheRecentsAndTheList() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        com.sb.sdk.dbmanager.RecentDataModel recent = new com.sb.sdk.dbmanager.RecentDataModel();
        recent.setCommunication_type(app.image.CommunicationType.CALL.getValue());
        recent.setCommunication_type_category(app.sip.call.CallType.OutgoingCall.getValue());
        recent.setDestination_phone_number("2003");
        recent.setGroup_by_data("2003");
        // -2003 is the reference the row starts with, and the test expects the row to return to it
        // once the contact is deleted.
        recent.setContact_reference(-2003);
        AppContextHolder.getDatabaseInitiator().recentDAOManager.create(recent);
        app.image.AppPrefs.setSyncContact(true); // the stored setting that lets updates be synced
        // The app's stored sync point outlives a test here, while each test's phone book starts anew;
        // a sync the last test left queued runs first, so it cannot store its later point after the reset.
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every task queued before it. The wait is capped at 10 s, and its result is ignored, so a
        // timeout does not fail the test.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(10, java.util.concurrent.TimeUnit.SECONDS);
        // The sync point is reset only after the queue has drained, so no queued sync can
        // overwrite the 0.
        AppContextHolder.getDataStore().setTimeStamp(0);
        MainActivity main = openContacts(session);

        String id = addContact("Alice Archer", "2003", null);
        // The observer reacts to the insert in the background, so the test polls until the recent
        // row points at the new contact id.
        settle(Long.parseLong(id));
        assertEquals(Long.parseLong(id), AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow().getContact_reference());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Deleting through Contacts.CONTENT_URI with the raw id is what makes the observer unlink
        // the recent row.
        RuntimeEnvironment.getApplication().getContentResolver().delete(android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id), null, null);
        settle(-2003);
        assertEquals(-2003, AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow().getContact_reference());
    }

    /** Lets the observer's queries and updates run in the background until the recent row links to the contact (or 5 s pass). */
    private static void settle(long contact) throws Exception {
        // At most 25 passes of 200 ms each, so 5 s in all, and it stops as soon as the reference
        // matches. A timeout is not an error here; the caller's assertEquals reports the mismatch.
        for (int i = 0; i < 25 && AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow().getContact_reference() != contact; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        // A last idle, which also runs when the loop never iterated, lets main-looper work posted
        // after the final check finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the row. */
    static void tap(View parent, View row) {
        // The row's left and top are relative to its parent, so these are the row's centre in the
        // parent's coordinates. For example, a row at left 0, top 0 with width 480 and height 100
        // gives x 240, y 50.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share this down time, and the up comes 50 ms later, a short press at a
        // single point.
        long now = android.os.SystemClock.uptimeMillis();
        // The events go to the parent, so the list's own touch handling decides which row was hit.
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
