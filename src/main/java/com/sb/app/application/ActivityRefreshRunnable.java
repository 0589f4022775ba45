/*
 * Runnable that, when run, calls refreshProfileEntries on the activity held by the given
 * MainScreenCallback.
 */
package com.sb.app.application;

class ActivityRefreshRunnable implements Runnable {
    final MainActivity.MainScreenCallback target;

    ActivityRefreshRunnable(MainActivity.MainScreenCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.activity.refreshProfileEntries();
    }
}
