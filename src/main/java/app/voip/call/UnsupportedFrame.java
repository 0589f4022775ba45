/*
 * Full frame with no handler of its own: it is still acknowledged, with a warning logged first.
 */
package app.voip.call;

import app.voice.util.DebugLog;

class UnsupportedFrame extends FullFrame {
    UnsupportedFrame(Call2 call, byte[] data) {
        super(call, data);
    }

    @Override
    void sendAck() {
        DebugLog.warn("Sending Ack on unimplemented FullFrame Type");
        super.sendAck();
    }
}
