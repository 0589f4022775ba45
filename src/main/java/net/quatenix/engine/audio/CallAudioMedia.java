/*
 * Adapts the SIP stack's audio media callback to a call: each frame the stack puts is copied and
 * passed to the call's handleAudioData.
 */
package net.quatenix.engine.audio;

import app.voip.call.Call2;

import app.voice.util.DebugLog;

import com.sb.sdk.sipmanager.sipstack.AudioCallMedia;
import com.sb.sdk.sipmanager.sipstack.sb_constants_;

public class CallAudioMedia extends AudioCallMedia {
    private Call2 call;

    private CallAudioMedia(long clock_rate, long channel_count, long samples_per_frame, int frame_time_usec) {
        super(clock_rate, channel_count, samples_per_frame, frame_time_usec);
    }

    public CallAudioMedia(Call2 call) {
        // Uses 8000 Hz, one channel and 16 samples per frame, and passes the call's local number
        // as the fourth argument.
        this(8000, 1, 16, call.getLocalNo());
        this.call = call;
    }

    public void setCall(Call2 call) {
        this.call = call;
    }

    /**
     * Copies the whole frameBuf rather than bufLength bytes, and forwards it only when a call is
     * set. Success is returned even when the buffer is empty or nothing is delivered.
     */
    @Override
    public int onPutFrame(byte[] frameBuf, int bufLength) {
        if (frameBuf != null && frameBuf.length > 0) {
            DebugLog.debug(frameBuf.length + " bytes (" + bufLength + ") of voice frame ready");
            byte[] data = new byte[frameBuf.length];
            System.arraycopy(frameBuf, 0, data, 0, frameBuf.length);
            if (call!=null)
                call.handleAudioData(data);
        }
        return sb_constants_.SB_SUCCESS.swigValue();
    }
}
