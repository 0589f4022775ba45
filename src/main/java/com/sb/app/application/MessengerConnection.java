/*
 * Service connection for a ServiceMessenger: on connect it wraps the binder in a Messenger and
 * marks the owner bound, and on disconnect it clears both, so sendMessage stops sending.
 */
package com.sb.app.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerConnection implements ServiceConnection {
    final ServiceMessenger owner;

    MessengerConnection(ServiceMessenger owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         owner.messenger = new Messenger(iBinder);
         owner.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
         owner.messenger = null;
         owner.bound = false;
    }
}
