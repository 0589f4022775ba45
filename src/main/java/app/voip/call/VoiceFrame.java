/*
 * Full frame carrying audio: validateFormat filters on the format field, and writeFrame hands the
 * remaining datagram bytes and the timestamp to the call.
 */
package app.voip.call;

import app.voice.util.DebugLog;

public class VoiceFrame extends FullFrame {
	public VoiceFrame(Call2 call) {
		super(call);
		this.reliable = false;
		this.frameType = 2;
	}

	public VoiceFrame(Call2 call, byte[] data) {
		super(call, data);
	}

	@Override
	void validateFormat() {
		// Any format other than 2, 4, 8 or 512 is logged and finishValidation is skipped.
		if ((this.format != 2) && (this.format != 4)
				&& (this.format != 8) && (this.format != 512)) {
			DebugLog.warn("Got unwanted Audio format " + this.format);
			return;
		}
		finishValidation();
	}

	@Override
	void writeFrame() {
		byte[] audioData = new byte[this.datagram.remaining()];
		this.datagram.readBytes(audioData);

		this.call.onVoiceTimestamp(this.timestamp());
		// Only the low 16 bits of the timestamp go to pushAudio (70000 becomes 70000 & 0xFFFF =
		// 4464), while onVoiceTimestamp gets the whole value.
		this.call.pushAudio(audioData, this.timestamp() & 0xFFFFL);
	}

	@Override
	protected void setDescription(String description) {
		super.setDescription(description + " voice frame");
	}
}
