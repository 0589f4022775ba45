package com.sb.sdk.contactmanager;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import app.service.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to Get a callback if an active device contact is updated or deleted.
 */
public class ContactChangeTracker {

    ContactChangeListener listener;

    /**
     * Timestamp for last check.
     */
    private long lastSyncTimestamp;
    /**
     * Fields to watch in string array for Contact Updated Column.
     */
    private static final String[] FIELDS_TO_WATCH_FOR_CONTACT_UPDATED = new String[]
            {
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP
            };

    /**
     * Fields to watch in string array for Contact Deleted Column.
     */
    private static final String[] FIELDS_TO_WATCH_FOR_CONTACT_DELETED = new String[]
            {
                    ContactsContract.DeletedContacts.CONTACT_ID,
                    ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP
            };

    /**
     * Constructor
     * @param changeListener data listener for changes
     */
    public ContactChangeTracker(ContactChangeListener changeListener) {
        listener = changeListener;
    }


    /**
     * Method that gets the updated contactId's, avoids duplicate values in array.
     *
     * @return Return a List of Integers.
     */
    final List<Integer> getUpdatedContactIds() {
        // Runs on the task's background thread and blocks on the contacts provider query.
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        Cursor cursor;
        List<Integer> updatedContactIds = new ArrayList<>();
        long latestTimestampOfTheUpdatedContact = 0;
        // Both queries write the same stored timestamp; the value read here stays in the field
        // as the cutoff for the deleted query that follows.
        lastSyncTimestamp = getLastSyncTimestamp();
        //Sorting to get the latest updated timestamp
        String SORT_ORDER_FOR_UPDATED = ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " desc, " + ContactsContract.Data.CONTACT_ID + " desc";
        String QUERY_ARGUMENT_FOR_UPDATED = ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?";
        String QUERY_ARGUMENT_FOR_UPDATED_VALUE = lastSyncTimestamp + "";
        // Cutoff comparison is strict, so a row stamped exactly at the saved timestamp is not
        // returned again.
        cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, FIELDS_TO_WATCH_FOR_CONTACT_UPDATED, QUERY_ARGUMENT_FOR_UPDATED, new String[]{QUERY_ARGUMENT_FOR_UPDATED_VALUE}, SORT_ORDER_FOR_UPDATED);
        // moveToFirst fails on an empty cursor, leaving the timestamp at 0 so nothing is saved.
        if (cursor.moveToFirst()) {
            latestTimestampOfTheUpdatedContact = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));
        }
        if (latestTimestampOfTheUpdatedContact > 0) {
            // Saved before the rows are read, so the cutoff advances even if building the list
            // later fails.
            saveLastSyncTimestamp(latestTimestampOfTheUpdatedContact);
        }

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is CONTACT_ID from the projection order.
                    int updatedContactId = cursor.getInt(0);
                    // Adding contact id for updated contacts after checking if its duplicate
                    boolean insert = true;
                    if (updatedContactIds.size() > 0) {
                        // Data holds one row per detail, so the same contact id repeats; linear
                        // scan keeps first-seen order, O(n²) for many rows.
                        for (int i : updatedContactIds) {
                            if (i == updatedContactId) {
                                insert = false;
                                break;
                            }
                        }
                    }
                    if (insert) {
                        updatedContactIds.add(updatedContactId);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
            return updatedContactIds;
        }
        return updatedContactIds;
    }

    /**
     * Method that gets the deleted contactId's, avoids duplicate values in array.
     *
     * @return Return a List of Integers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    final List<Integer> getDeletedContactIds() {
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        Cursor cursor;
        List<Integer> deletedContactIds = new ArrayList<>();
        long latestTimestampOfTheDeletedContact = 0;
        // Uses the cutoff read by the updated query before it advanced the stored timestamp, so
        // deletions stamped before that advance are still returned.
        String SORT_ORDER_FOR_DELETED = ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP + " desc";
        String QUERY_ARGUMENT_FOR_DELETED = ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP + " > ?";
        String QUERY_ARGUMENT_FOR_DELETED_VALUE = lastSyncTimestamp + "";
        // DeletedContacts needs API 18, hence the TargetApi annotation.
        cursor = contentResolver.query(ContactsContract.DeletedContacts.CONTENT_URI, FIELDS_TO_WATCH_FOR_CONTACT_DELETED, QUERY_ARGUMENT_FOR_DELETED, new String[]{QUERY_ARGUMENT_FOR_DELETED_VALUE}, SORT_ORDER_FOR_DELETED);
        if (cursor.moveToFirst()) {
            latestTimestampOfTheDeletedContact = cursor.getLong(cursor.getColumnIndex(ContactsContract.DeletedContacts.CONTACT_DELETED_TIMESTAMP));
        }
        if (latestTimestampOfTheDeletedContact > getLastSyncTimestamp()) {
            saveLastSyncTimestamp(latestTimestampOfTheDeletedContact);
        }

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is DeletedContacts.CONTACT_ID from the projection order.
                    int deletedContactId = cursor.getInt(0);
                    // Adding contact id for deleted contacts after checking if it's duplicate
                    boolean insert = true;
                    if (deletedContactIds.size() > 0) {
                        for (int i : deletedContactIds) {
                            if (i == deletedContactId) {
                                insert = false;
                                break;
                            }
                        }
                    }
                    if (insert) {
                        deletedContactIds.add(deletedContactId);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            cursor.close();
            return deletedContactIds;
        }
        return deletedContactIds;
    }

    /**
     * Reads the stored timestamp of the last check.
     *
     * @return the stored timestamp
     */
    private long getLastSyncTimestamp() {
        return AppContextHolder.getInstance().getDataStore().getTimeStamp();
    }

    /**
     * Stores the timestamp of the last check.
     *
     * @param timestamp the TimeStamp that needs to be stored
     */
    private void saveLastSyncTimestamp(long timestamp) {
        AppContextHolder.getInstance().getDataStore().setTimeStamp(timestamp);
    }

    /**
     * Async call to get lists of updated and deleted contacts.
     */
    public synchronized void syncContacts() {
        ContactChangeQueryTask task1 = new ContactChangeQueryTask(this);
        ContactChangeQueryTask task2 = new ContactChangeQueryTask(this);
        Integer[] param1 = new Integer[1];
        param1[0] = 1;
        Integer[] param2 = new Integer[1];
        param2[0] = 2;
        try {
            // Serial executor runs the updated query fully before the deleted one, so their
            // timestamp reads and writes never overlap.
            task1.executeOnExecutor(ContactChangeQueryTask.SERIAL_EXECUTOR, param1);
            task2.executeOnExecutor(ContactChangeQueryTask.SERIAL_EXECUTOR, param2);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
