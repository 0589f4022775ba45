/*
 * Runnable posted by AppRuntime.init that rebuilds the router contact lists and then restarts
 * auto-discovery with an empty profile list.
 */
package com.sb.app.application;

import java.util.ArrayList;

class DiscoveryRefreshTask implements Runnable {

    @Override
    public void run() {
        AppRuntime.refreshContacts();
        AppRuntime.startAutoDiscovery(new ArrayList<>());
    }

}
