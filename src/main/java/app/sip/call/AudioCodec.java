/*
 * Lists the audio codecs, each tied to a name in encoding/clock rate/channels form, such as
 * "opus/48000/2". SipCodecParam parcels a codec by ordinal, so the order of the constants matters.
 */
package app.sip.call;

public enum AudioCodec {
    UNKNOWN ("unknown"),
    iSVC ("iSVC/8000/1"),
    OPUS ("opus/48000/2"),
    GSM ("GSM/8000/1"),
    G711u ("PCMU/8000/1"),
    G711a ("PCMA/8000/1"),
    SPEEX8000 ("speex/8000/1"),
    SPEEX16000 ("speex/16000/1"),
    SPEEX32000 ("speex/32000/1"),
    G729 ("G729/8000/1"),
    iLBC ("iLBC/8000/1"),
    G722 ("G722/16000/1"),
    G723 ("G723/8000/1");

    private String strValue;

    AudioCodec(String str) {
        this.strValue = str;
    }

    public String getCodecName() {
        return strValue;
    }
}
