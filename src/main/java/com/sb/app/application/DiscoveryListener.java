/*
 * Discovery callback that AppRuntime hands to the auto-discovery client, relaying events as
 * Handler messages. A reset goes only to the router discovery screen. Loaded profiles replace
 * AppRuntime's contact list and are sent as a parcelable list to both the VoIP service and that
 * screen, each only when its handler exists.
 */
package com.sb.app.application;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.autodiscovery.AutoDiscoveryExtension;
import app.autodiscovery.ProfileListener;

import com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity;

import java.util.ArrayList;
import java.util.List;

class DiscoveryListener implements ProfileListener {

    @Override
    public void onReset() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 0);
        message.what = 0;
        message.setData(bundle);
        Handler handler = RouterExtensionDiscoveryActivity.getHandler();
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onProfilesLoaded(List<AutoDiscoveryExtension> contacts) {
        Message message = new Message();
        Bundle bundle;
        message.what = 0;
        // A copy, so later changes to the caller's list do not reach AppRuntime.allContacts.
        AppRuntime.allContacts = new ArrayList<>(contacts);
        bundle = new Bundle();
        bundle.putInt("sip", 3);
        bundle.putParcelableArrayList("contact_list_data", AppRuntime.getAllContacts());
        message.setData(bundle);
        Handler serviceHandler = VoipService.getServiceHandler();
        if (serviceHandler != null) serviceHandler.sendMessage(message);
        // The activity gets its own Message and Bundle because a Message can be queued only once;
        // both bundles carry the same contact list, with "sip" set to 3.
        Message msgToActivity = new Message();
        msgToActivity.what = 0;
        Bundle bundleForActivity = new Bundle();
        bundleForActivity.putInt("sip", 3);
        bundleForActivity.putParcelableArrayList("contact_list_data", AppRuntime.getAllContacts());
        msgToActivity.setData(bundleForActivity);
        Handler handler = RouterExtensionDiscoveryActivity.getHandler();
        if (handler != null) {
            handler.sendMessage(msgToActivity);
        }
    }

}
