/*
 * Runs one change-tracker query on a background thread and gives its result to the tracker's
 * listener on the main thread. The first execute argument picks the query: 1 for updated ids, 2
 * for deleted ids.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import java.util.List;

/**
 * Queries updated (1) or deleted (2) contact ids in the background and reports them to the tracker's listener.
 */
class ContactChangeQueryTask extends AsyncTask<Integer, Void, List<Integer>> {
    /**
     * Written in doInBackground and read later in onPostExecute to pick the matching callback.
     */
    int queryType = 0;
    final ContactChangeTracker tracker;

    ContactChangeQueryTask(ContactChangeTracker contactChangeTracker) {
        tracker = contactChangeTracker;
    }

    @Override
    protected List<Integer> doInBackground(Integer... params) {
        queryType = params[0];
        switch (queryType) {
            case 1:
                return tracker.getUpdatedContactIds();

            case 2:
                return tracker.getDeletedContactIds();

            default:
                // Any other type yields null, and onPostExecute then reports nothing.
                return null;
        }
    }

    @Override
    protected void onPostExecute(final List<Integer> update) {
        super.onPostExecute(update);
        switch (queryType) {
            case 1:
                // Updates are reported only when the list is non-empty, whereas deletions are
                // forwarded even when empty.
                if (update != null && update.size() > 0) {
                    tracker.listener.onContactsUpdated(update);
                }
                break;

            case 2:
                tracker.listener.onContactsDeleted(update);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
