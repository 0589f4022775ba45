/*
 * Posted work that refreshes the discovery activity of a ProfileSearchTask and then shows the
 * fragment's progress bar.
 */
package com.sb.app.application.autodiscovery;

class FragmentRefreshTaskRunnable implements Runnable {
    final RouterExtensionDiscoveryActivity.ProfileSearchTask activity;

    FragmentRefreshTaskRunnable(RouterExtensionDiscoveryActivity.ProfileSearchTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.refreshFragment();


        // The fragment may not exist yet, so progress is shown only when it does.
        RouterDiscoveryFragment ui = activity.activity.discoveryFragment;
        if (ui != null) {
            ui.showProgress();
        }

    }
}
