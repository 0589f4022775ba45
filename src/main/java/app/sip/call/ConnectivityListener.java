package app.sip.call;

/**
 * Receives the wifi availability after each network change.
 */
public interface ConnectivityListener {
    // Called with the current wifi state when connectivity changes.
    void onConnectivityChanged(boolean wifiAvailable);
}
