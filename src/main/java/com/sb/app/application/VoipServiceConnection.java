/*
 * Receives the bind callbacks for VoipService and writes the results straight into the
 * package-visible fields of its VoipServiceManager.
 */
package com.sb.app.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.image.AppUtils;

class VoipServiceConnection implements ServiceConnection {
	final VoipServiceManager manager;

	VoipServiceConnection(VoipServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		AppUtils.logInfo(" AppCycleCheck ", " VoipServiceManager->onServiceConnected");
		// Cast the IBinder and get the VoipService instance
		VoipService.LocalBinder binder = (VoipService.LocalBinder) service;
		manager.service = binder.getService();
		manager.messenger = manager.service.getMessenger();
		manager.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		AppUtils.logInfo(" AppCycleCheck ", " VoipServiceManager->onServiceDisconnected");
		// Only the messenger and bound flag are reset here, which stops sendMessage from sending.
		manager.messenger = null;
		manager.bound = false;
	}
}
