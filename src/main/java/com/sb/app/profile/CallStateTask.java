package com.sb.app.profile;

import com.sb.app.call.CallModel;

/**
 * Task which passes the id of a {@code CallModel} to {@code SipCallManager#unholdCall}.
 */
class CallStateTask implements Runnable
{
	final SipCallManager owner;
	final CallModel call;

	CallStateTask( SipCallManager owner, CallModel call )
	{
		this.owner = owner;
		this.call = call;
	}

	@Override
	public void run()
	{
		// Runs unhold for the id of the call captured when this task was created.
		owner.unholdCall( call.getCallId() );
	}
}
