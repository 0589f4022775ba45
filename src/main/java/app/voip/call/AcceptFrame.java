package app.voip.call;

import java.io.ByteArrayOutputStream;

/**
 * ACCEPT (the call is taken, with its voice format) and ANSWER (the call is picked up) of an
 * inbound call
 */
class AcceptFrame extends TimedFrame {

    AcceptFrame(Call2 call) {
        super(call);
    }

    void sendAccept() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_FORMAT, call.audioFormat, 4);
        frameType = TYPE_IAX;
        subclass = ACCEPT;
        setPayload(out.toByteArray());
        send();
    }

    void sendTerminate() {
        frameType = TYPE_CONTROL;
        subclass = CONTROL_ANSWER;
        send();
    }
}
