/*
 * Listens for Wi-Fi networks through ConnectivityManager callbacks. Whenever Wi-Fi becomes
 * available after setup, it starts a DomainResolveTask on the thread pool for each SipCallManager
 * account whose domain is still unresolved. registerCallback must be called before any events
 * arrive, and unregisterCallback stops them. Losing Wi-Fi is only logged.
 */
package app.sip.call;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;

import app.image.AppUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {

    private Boolean initialized = false;
    /**
     * Matches only networks with Wi-Fi transport, so cellular changes never reach these callbacks.
     */
    private NetworkRequest wifiRequest = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build();

    public void unregisterCallback(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(this);
        }
    }

    public void registerCallback(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // Resets the flag, so the first onAvailable after registering is treated as the
            // initial state only when wifi is already connected.
            initialized = !isWifiConnected(connectivityManager);
            connectivityManager.registerNetworkCallback(wifiRequest, this);
        }
    }

    private static boolean isWifiConnected(ConnectivityManager connectivityManager) {
        // Any network with Wi-Fi transport counts, whether or not its internet access has been
        // validated.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true;
            }
        }
        return false;
    }

    public WifiNetworkCallback() {

    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);

        // If Wi-Fi was up at registration, initialized starts false and the immediate onAvailable
        // only sets it true. If not, initialized starts true and the first onAvailable already
        // triggers resolution.
        if (initialized) {
            // Skipped entirely while the manager has no account list.
            if (SipCallManager.instance.accounts != null) {
                for (final SipAccount account : SipCallManager.instance.accounts) {
                    if (!account.isResolved()) {
                        // Runs on the shared thread pool so several accounts resolve in parallel
                        // instead of one after another.
                        new DomainResolveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, account);
                    }
                }
            }
        } else {
            initialized = true;
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        AppUtils.logInfo("SKS-DOM", "wifi: not connected");
    }
}
