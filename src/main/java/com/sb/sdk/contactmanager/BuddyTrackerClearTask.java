/*
 * Detaches buddy-list trackers from contacts on a background thread. For each contact id passed to
 * execute, it loads every tracker stored under that contact_id and rewrites it as a tracker with
 * the same jid and contact id "0".
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;

import java.util.List;

class BuddyTrackerClearTask extends AsyncTask<List<Integer>, Void, Void> {
    @Override
    protected Void doInBackground(List<Integer>... lists) {
        // Only the first list passed to execute is read, and any further lists are ignored.
        List<Integer> contact_ids = lists[0];
        for (Integer id : contact_ids) {
            List<BuddyListTrackerDataModel> buddyListTrackerDataModels = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("contact_id", id + "");
            if (buddyListTrackerDataModels != null) {
                BuddyListTrackerDataModel newTracker;
                for (BuddyListTrackerDataModel tracker : buddyListTrackerDataModels) {
                    // The loaded row is not edited: a new model with contact id "0" and the old
                    // jid is passed to createUpdateTracker.
                    newTracker = new BuddyListTrackerDataModel("0", tracker.getJid());
                    AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(newTracker);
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
