/*
 * Reacts to contact delete and update callbacks by starting background clear or sync tasks for the
 * affected contact ids and then forwarding the change to a ContactObserver. For any non-null list,
 * deletions always start the three clear tasks and notify. Updates start the sync tasks and notify
 * only while the contact-sync preference is on, but always set the reload flag. A null id list is
 * ignored by both callbacks.
 */
package com.sb.sdk.contactmanager;

import app.image.AppPrefs;
import app.image.AppUtils;

import java.util.List;

/**
 * Both callbacks synchronize on this listener.
 * */
class ContactChangeListener2 implements ContactChangeListener {

    /**
     * Receives each forwarded change; the boolean passed is true for deletes and false for
     * updates.
     */
    final ContactObserver eventSink;

    ContactChangeListener2(ContactObserver contactObserver) {
        eventSink = contactObserver;
    }

    @Override
    public void onContactsDeleted(final List<Integer> contactIds){
        synchronized(this){
            if (contactIds != null) {
                AppUtils.logInfo("ContactObserver", "Contact Deleted");
                AppUtils.logInfo("ContactObserver", "Deleted id = " + contactIds.toString());
                new BuddyTrackerClearTask().execute(contactIds);
                new SmsRecipientClearTask().execute(contactIds);
                new FavoriteContactDeleteTask().execute(contactIds);
                eventSink.notifyContactChange(contactIds, "delete", true);
            }
        }
    }

    @Override
    public void onContactsUpdated(final List<Integer> contactIds){
        synchronized(this){
            if (contactIds != null) {
                AppUtils.logInfo("ContactObserver", "Contact Updated: " + contactIds.toString());
                AppUtils.logInfo("ContactObserver", "Updated id = " + contactIds.toString());
                if (AppPrefs.isSyncContact()) {
                    new BuddyTrackerSyncTask().execute(contactIds);
                    new SmsRecipientSyncTask().execute(contactIds);
                    new FavoriteContactSyncTask().execute(contactIds);

                    eventSink.notifyContactChange(contactIds, "update", false);
                }
                // Set outside the sync check, so a reload is requested even when contact syncing
                // is off.
                AppPrefs.setContactObserverReload(true);
            }
        }
    }
}
