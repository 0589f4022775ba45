package com.sb.app.application.autodiscovery;

/**
 * Refreshes the discovery screen.
 */
class ActivityUpdateRunnable implements Runnable {

    /**
     * Holds the task; the activity is reached through it.
     */
    final RouterExtensionDiscoveryActivity.ProfileSearchTask activity;

    /**
     *
     * @param activity The task whose activity gets refreshed.
     */
    ActivityUpdateRunnable(RouterExtensionDiscoveryActivity.ProfileSearchTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only refreshes; unlike FragmentRefreshRunnable it never shows progress.
        activity.activity.refreshFragment();

    }
}
