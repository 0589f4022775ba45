package app.voip.call;

/**
 * sends one captured audio buffer of a call as a voice frame: a full frame after the answer and
 * whenever the timestamp nears the wrap of its 16 bits, a mini frame otherwise
 */
class AudioDataHandler extends Thread {
    private final Call2 call;
    private final Call2 owner;
    private final byte[] data;

    AudioDataHandler(Call2 call, Call2 owner, byte[] data, String name) {
        super(name);
        this.call = call;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        synchronized (owner) {
            boolean full = call.timeoutFlag;
            int timestamp = call.advanceTimestamp();
            if (full) {
                call.timeoutFlag = false;
                VoiceFrame frame = new VoiceFrame(call);
                frame.subclass = call.audioFormat;
                frame.setTimestampValue(timestamp);
                frame.setPayload(data);
                frame.send();
            } else {
                new AudioFrame3(call, timestamp, data).send();
            }
        }
    }
}
