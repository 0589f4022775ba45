package com.sb.sdk.messagemanager.services;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the messaging service for a screen that needs it running.
 */
public class ConnectionStarter {
    private final Activity activity;

    public ConnectionStarter(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.startService(new Intent(activity, XmppConnectionService.class));
    }
}
