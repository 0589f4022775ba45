package app.autodiscovery;

interface KeepAliveListener {
    /**
     * Action to be run by timer
     */
    void onKeepAliveTick();
}
