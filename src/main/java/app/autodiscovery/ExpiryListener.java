package app.autodiscovery;

interface ExpiryListener {
    /**
     * Action to be run by timer
     */
    void onExpiryTick();
}
