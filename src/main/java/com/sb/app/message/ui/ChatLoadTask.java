/*
 * onPreExecute marks the activity as processing on the UI thread, doInBackground runs
 * processPendingData on a worker thread, and onPostExecute clears the flag and finishes the
 * activity. The processing flag is set both on the field and through setProcessing, and it stays
 * true for the whole background run.
 */
package com.sb.app.message.ui;

import android.os.AsyncTask;

/**
 * {@link AsyncTask} that processes the activity's pending data in the background and then finishes the activity
 */
 class ChatLoadTask extends AsyncTask<Void, Void, Void> {

    ChatLoadTask(ChattingActivityMessage.ChatLoadHost parent) {
        this.owner = parent;
    }

    final ChattingActivityMessage.ChatLoadHost owner;

    @Override
    protected Void doInBackground(Void... params) {
        this.owner.activity.processPendingData(this.owner.activity.pendingData);
        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);
        this.owner.activity.processing = false;
        this.owner.activity.setProcessing(false);

        this.owner.activity.finish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.activity.processing = true;
        this.owner.activity.setProcessing(true);

        this.owner.activity.onProcessingStarted();
    }
}
