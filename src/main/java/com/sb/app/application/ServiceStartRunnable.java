/*
 * Reads the current active call from the profile manager and asks the owning handler's VoipService
 * to show the call screen chosen for that call.
 */
package com.sb.app.application;

import com.sb.app.call.CallModel;

class ServiceStartRunnable implements Runnable {
	final VoipService.ServiceHandler owner;

	ServiceStartRunnable(VoipService.ServiceHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CallModel callModel = AppRuntime.getProfileManager().getActiveCall();
		VoipService voipService = owner.voipService;
		voipService.showCallUi(voipService.getCallScreenType(callModel), callModel);
	}
}
