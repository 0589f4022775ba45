/*
 * Sends one DTMF key at once from its constructor, as a type 1 frame without retries whose
 * subclass is the key's low 7 bits and whose payload is empty.
 */
package app.voip.call;

import app.voice.util.DebugLog;

/**
 * a single dtmf key
 */
class DtmfFrame extends FullFrame {
	
	
	DtmfFrame(final Call2 call, final char c) {
		super(call);
		
		retry = false;
		cbit = false;
		
		frameType = 1;
		
		int digit = c;
		subclass = digit & 0x7f;
		
		setPayload(new byte[0]);
		
		DebugLog.debug("Sent DTMF " + c);
		
		send();
	}
		
	/** nothing to handle */
	@Override
	void handle() {
	}
		
}
