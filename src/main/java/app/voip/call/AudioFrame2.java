package app.voip.call;

/**
 * a frame read from raw bytes; handling it does nothing
 */
class AudioFrame2 extends FullFrame {

	/**
	 * No call is attached when this is built from Packet.fromBytes.
	 */
	AudioFrame2(Call2 inCall, byte[] d) {
		super(inCall, d);
	}

	@Override
	void handle() {
	}
	
}
