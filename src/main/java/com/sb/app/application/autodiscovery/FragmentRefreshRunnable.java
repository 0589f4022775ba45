package com.sb.app.application.autodiscovery;

/**
 * Refreshes the discovery screen and shows the fragment's progress indicator.
 */
class FragmentRefreshRunnable implements Runnable {

    /**
     * Holds the task, not the activity; the activity is reached through the task's own field.
     */
    final RouterExtensionDiscoveryActivity.ProfileSearchTask activity;

    /**
     *
     * @param activity The task whose activity gets refreshed.
     */
    FragmentRefreshRunnable(RouterExtensionDiscoveryActivity.ProfileSearchTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The fragment may be absent, so the progress call below is guarded.
        activity.activity.refreshFragment();

        RouterDiscoveryFragment ui = activity.activity.discoveryFragment;
        if (ui != null) {
           ui.showProgress();
        }
    }
}
