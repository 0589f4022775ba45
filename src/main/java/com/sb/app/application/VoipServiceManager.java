/*
 * Holds the binding to VoipService: getConnection is passed to the bind call,
 * VoipServiceConnection then fills service, messenger and bound, and sendMessage posts through the
 * messenger.
 */
package com.sb.app.application;

import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class VoipServiceManager {
	VoipService service;
	private final ServiceConnection connection = new VoipServiceConnection(this);
	Messenger messenger;
	boolean bound;

	public VoipServiceManager() {
	}

	public VoipService getService() { // service getter
		return service;
	}

	public ServiceConnection getConnection() { // getter
		return connection;
	}

	public boolean isBound() { // getter
		return bound;
	}

	/**
	 * A message sent before connecting or after disconnecting is dropped, and a RemoteException is
	 * ignored.
	 */
	public void sendMessage(Message msg) {
		try {
			Messenger messenger = this.messenger;
			if (messenger != null) {
				messenger.send(msg);
			}
		} catch (RemoteException ignored) {
		}
	}

	public void setBound(boolean bound) { // setter
		this.bound = bound;
	}
}
