/*
 * Reconciles buddy-list trackers with the current phone numbers of each contact id passed to
 * execute, on a background thread. If a contact already has trackers, any tracker whose jid no
 * longer matches one of that contact's numbers is detached by setting its contact id to "0". If a
 * contact has no trackers, trackers are looked up by each of its numbers and linked to the
 * contact. Numbers are compared in their AppUtils.digitsOnly form against the stored jid.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import app.image.AppUtils;
import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;

import java.util.List;

class BuddyTrackerSyncTask extends AsyncTask<List<Integer>, Void, Void> {
    @Override
    protected Void doInBackground(List<Integer>... lists) {
        List<Integer> contact_id_list = lists[0];
        for (Integer contactId : contact_id_list
        ) {
            List<BuddyListTrackerDataModel> buddyListTrackerDataModels = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("contact_id", contactId + "");
            // The contact is looked up by its id in string form; if none is found, phones stays
            // null.
            SoftPhoneContactModel item = AppContextHolder.getContactManager().findContactByName(String.valueOf(contactId));
            List<PhoneNumberAndType> phones = null;
            if (item != null) {
                phones = item.getNumberAndType();
            }

            if (buddyListTrackerDataModels != null && buddyListTrackerDataModels.size() > 0) {
                for (BuddyListTrackerDataModel tracker : buddyListTrackerDataModels
                ) {
                    boolean isFound = false;
                    // When the contact is missing or has no number list, isFound stays false, so
                    // every tracker of that id is detached.
                    if (item != null && phones != null) {
                        for (PhoneNumberAndType phoneNumberAndType : phones
                        ) {
                            if (AppUtils.digitsOnly(phoneNumberAndType.getPhoneNumber()).equals(tracker.getJid())) {
                                isFound = true;
                                break;
                            }
                        }
                    }
                    if (!isFound) {
                        tracker.setContact_id("0");
                        AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.update(tracker);
                    }
                }
            }
            // A null tracker list skips both branches, and only an empty list reaches this linking
            // step, so the detach and link branches never both run for one id.
            if (buddyListTrackerDataModels != null && buddyListTrackerDataModels.size() == 0) {
                if (phones != null) {
                    for (PhoneNumberAndType phoneNumberAndType : phones) {
                        List<BuddyListTrackerDataModel> buddyListTrackerDataModelsInner = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", AppUtils.digitsOnly(phoneNumberAndType.getPhoneNumber()));
                        if (buddyListTrackerDataModelsInner != null) {
                            for (BuddyListTrackerDataModel tracker : buddyListTrackerDataModelsInner
                            ) {
                                if (AppUtils.digitsOnly(phoneNumberAndType.getPhoneNumber()).equals(tracker.getJid())) {
                                    tracker = new BuddyListTrackerDataModel(contactId + "", tracker.getJid());
                                    AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(tracker);
                                    // For each phone number, only the first tracker whose jid
                                    // equals that number is relinked; any later match for the same
                                    // number is left as it is.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        super.onPostExecute(s);
    }
}
