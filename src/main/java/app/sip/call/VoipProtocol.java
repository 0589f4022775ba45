/*
 * Names the VoIP protocols NONE, IAX and SIP, with codes 0 to 2 and matching labels. getValue and
 * getLabel expose these, and toString prints both.
 */
package app.sip.call;

public enum VoipProtocol {
    NONE(0, "NONE"),
    IAX(1, "IAX"),
    SIP(2, "SIP");

    private int value;
    private String string;

    VoipProtocol(int i, String str) {
        this.value = i;
        this.string = str;
    }

    public String getLabel() {
        return this.string;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "VoipProtocol{" +
                "value=" + value +
                ", string='" + string + '\'' +
                '}';
    }
}
