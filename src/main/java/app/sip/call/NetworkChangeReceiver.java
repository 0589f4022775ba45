package app.sip.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Broadcast receiver that reports wifi state to the listener on each connectivity change.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    private ConnectivityListener listener;
    private boolean firstEventSeen;

    public NetworkChangeReceiver(ConnectivityListener listener) {
        // The listener will be called with wifi event update after network changes.
        this.listener = listener;
        firstEventSeen = false;
    }

    /**
     * Returns true only when the active network is wifi and connected, and false when there is no
     * network or no ConnectivityManager.
     */
    public Boolean isWifiConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;

        if (manager != null) {
            // Returns connection details for the default network
            activeNetwork = manager.getActiveNetworkInfo();
        }

        Boolean isWiFi = false;

        // If connection exists and it's Wifi
        if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            isWiFi = activeNetwork.isConnected();
        }

        return isWiFi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The first broadcast after registering is skipped because a sticky broadcast is
            // delivered right away with the current state.
            if (firstEventSeen) {
                listener.onConnectivityChanged(isWifiConnected(context));
            } else {
                // The first event after registering is ignored
                firstEventSeen = true;
            }
        }
    }
}
