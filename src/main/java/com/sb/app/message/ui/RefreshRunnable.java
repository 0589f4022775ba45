/*
 * Calls the activity's refreshUiReal when run, so a UI refresh can be posted to the thread that
 * runs it.
 */
package com.sb.app.message.ui;

/**
 * Refreshes the activity
 */
class RefreshRunnable implements Runnable {
    RefreshRunnable(ChattingActivityMessage.RefreshHost parent) {
        this.owner = parent;
    }
    final ChattingActivityMessage.RefreshHost owner;

    @Override
    public void run() {
        this.owner.activity.refreshUiReal();
    }
}
