/*
 * Sends Messages to a bound service through a Messenger that its MessengerConnection sets and
 * clears; getConnection() returns the connection to pass to the bind call.
 */
package com.sb.app.application;

import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ServiceMessenger {
    Messenger messenger = null;
    boolean bound = false;
    ServiceConnection connection = new MessengerConnection(this);

    public ServiceConnection getConnection() {
        return connection;
    }

    public void sendMessage(Message msg) {
            try {
                // A message is dropped without notice when no service is connected or when send
                // throws RemoteException.
                if (messenger != null) {
                    messenger.send(msg);
                }
            } catch (RemoteException e) {
            }
    }
}
