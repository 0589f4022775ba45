/*
 * Broadcast receiver that reports Wi-Fi connectivity changes to a ConnectionListener, passing true
 * only while the active network is a connected Wi-Fi network.
 */
package com.sb.app.application.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionBroadcastReceiver extends BroadcastReceiver {

    private ConnectionListener listener;

    /**
     * A receiver built without a listener ignores every broadcast.
     */
    public ConnectionBroadcastReceiver() {

    }

    public interface ConnectionListener {
        public void onConnectionChanged(boolean connected);
    }

    private boolean initialized;

    public ConnectionBroadcastReceiver(ConnectionListener listener) {
        this.listener = listener;
        this.initialized = false;
    }

    /**
     * Returns false when the connectivity service is unavailable, when there is no active network,
     * or when that network is not Wi-Fi; otherwise it returns whether the Wi-Fi network is
     * connected.
     */
    public Boolean isWifiConnected(Context context) {
        Boolean result = false;
        NetworkInfo info;
        final ConnectivityManager connecManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connecManager != null) {
            info = connecManager.getActiveNetworkInfo();
        } else {
            info = null;
        }
        if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
            result = info.isConnected();
        }

        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The first broadcast after registering is skipped
            if (initialized) {

                listener.onConnectionChanged(this.isWifiConnected(context));

            } else {
                // The flag flips only while a listener is set, so without a listener no broadcast
                // is delivered or counted.
                initialized = true;
            }
        }
    }

}
