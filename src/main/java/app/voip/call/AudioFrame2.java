package app.voip.call;

/**
 * a frame read from raw bytes; handling it does nothing
 */
class AudioFrame2 extends FullFrame {

	/**
	 * No call is attached when this is built from Packet.fromBytes. Its bytes are a mini voice
	 * frame whose source call number is 256-511 (first byte 1), not a full frame: none is read.
	 */
	AudioFrame2(Call2 inCall, byte[] d) {
		super(inCall);
	}

	@Override
	void handle() {
	}
	
}
