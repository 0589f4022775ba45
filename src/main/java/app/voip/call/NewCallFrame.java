/*
 * Sends the NEW frame that opens an outbound call: the elements go in order into one buffer, which
 * becomes the payload of an IAX NEW frame sent through the inherited path.
 */
package app.voip.call;

import java.io.ByteArrayOutputStream;

/**
 * the NEW frame that starts an outbound call
 */
class NewCallFrame extends TimedFrame {

    NewCallFrame(Call2 call) {
        super(call);
    }

    void sendNewCall(Character localNo, String username, String callerNumber, String calledNumber,
            String callerName, String dnis) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, IE_VERSION, 2, 2);
        element(out, IE_CALLED_NUMBER, calledNumber);
        element(out, IE_CALLING_NUMBER, callerNumber);
        element(out, IE_CALLING_NAME, callerName);
        element(out, IE_USERNAME, username);
        if (dnis != null && !dnis.isEmpty()) element(out, IE_DNID, dnis);
        // The capability ORs the format bits of every supported codec, while the format element
        // offers only the first one; with GSM(2) then ULAW(4) supported, capability is 6 and the
        // offered format is 2.
        int capability = 0;
        for (app.voip.codec.CodecType codec : Call2.supportedCodecs()) capability |= codec.getFormat();
        element(out, IE_FORMAT, Call2.supportedCodecs()[0].getFormat(), 4);
        element(out, IE_CAPABILITY, capability, 4);
        if (call.getCallToken() != null) element(out, IE_CALLTOKEN, call.getCallToken());
        frameType = TYPE_IAX;
        subclass = NEW;
        setPayload(out.toByteArray());
        send();
    }
}
