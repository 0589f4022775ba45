package com.sb.app.profile;

import android.os.Message;

import com.sb.app.application.VoipService;

/**
 * A task used by the {@code SipCallManager} which sends the message posted to the {@code VoipService} target
 */
class MessageSendTask implements Runnable
{
	final SipCallManager owner;
	final Message message;

	MessageSendTask( SipCallManager owner, Message message )
	{
		this.owner = owner;
		this.message = message;
	}

	/**
	 * Pushes the message onto the {@code VoipService}'s {@code Handler}, if there is one
	 */
	@Override
	public void run()
	{
		// If no service handler exists, the message is dropped without being sent.
		if( VoipService.getServiceHandler() != null )
		{
			message.setTarget( VoipService.getServiceHandler() );
			message.sendToTarget();
		}
	}
}
