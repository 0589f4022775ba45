/*
 * Posted work that tells the activity held by a PlatformDetectTask to refresh its discovery
 * fragment.
 */
package com.sb.app.application.autodiscovery;

class ActivityUpdateTaskRunnable implements Runnable {
    final RouterExtensionDiscoveryActivity.PlatformDetectTask activity;

    ActivityUpdateTaskRunnable(RouterExtensionDiscoveryActivity.PlatformDetectTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.refreshFragment();

    }
}
