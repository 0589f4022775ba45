/*
 * Runs ContactObserver.syncRecentEntries on a background thread, using the ids and delete flag
 * captured at construction.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import java.util.List;

class ContactUpdateTask extends AsyncTask<Void, Void, Void> {
    final ContactObserver observer;
    List<Integer> contactIds;
    Boolean deleteFlag;

    public ContactUpdateTask(ContactObserver observer, List contactIds, Boolean deleteFlag) {
        this.observer = observer;
        this.contactIds = contactIds;
        this.deleteFlag = deleteFlag;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Waits while another sync on the same observer holds its lock, because syncRecentEntries
        // is synchronized.
        observer.syncRecentEntries(contactIds, deleteFlag);
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        super.onPostExecute(s);
    }
}
