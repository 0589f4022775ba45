/*
 * Holds one snapshot of a call's quality figures and carries it across Android Parcels. These
 * figures are the codec label, packet counts, rounded loss and discard figures, latency, a voice
 * quality rating, the encryption flag, the peer and domain, and receive and transmit statistics.
 * Values arrive only through setters, which CallStatsParser fills from the stack's text report.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so a new
 * field must go at the same position in both.
 */
package app.sip.call;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStatistics implements Parcelable {
    /**
     * Android finds this static field by name when rebuilding instances from a Parcel; the creator
     * delegates to the protected Parcel constructor below.
     */
    public static final Creator<CallStatistics> CREATOR = new CallStatisticsCreator();

    private String callDuration;
    private String codec;
    /**
     * Packet counts are floats parsed from the digits of the report's packet tokens, not integers.
     */
    private float receivedPacket;
    private float sentPacket;

    /**
     * Whole numbers rounded from the parenthesised figures of the loss and discard lines; they
     * stay 0 when the detailed second pass returns false.
     */
    private int receiveAndLost;
    private int receiveAndDiscard;
    private int sendAndLost;

    private float latency;
    private CallQuality voiceQuality;
    /**
     * Multi-line readable report built by the parser; it is null when the parser rejected the
     * text.
     */
    private String prettifiedCallStatistics;
    private boolean secured;

    private String myExtension;
    private String domain;
    private String remotePeer;

    /**
     * Receive and transmit direction figures, written into the Parcel as nested Parcelables after
     * all the flat fields.
     */
    private NetworkStatistics rx;
    private NetworkStatistics tx;

    public void setSendAndLost(int sendAndLost) {
        this.sendAndLost = sendAndLost;
    }

    public void setSentPacket(float sentPacket) {
        this.sentPacket = sentPacket;
    }

    public void setTx(NetworkStatistics tx) {
        this.tx = tx;
    }

    public void setVoiceQuality(CallQuality voiceQuality) {
        this.voiceQuality = voiceQuality;
    }

    /**
     * Codec starts empty and latency at 0 so these two getters return defined values before any
     * parse; the other strings stay null until set.
     */
    public CallStatistics() {
        codec = "";
        latency = 0;
    }

    public String getCodec() {
        return codec;
    }

    public String getDomain() {
        return domain;
    }

    public float getLatency() {
        return latency;
    }

    public String getPrettifiedCallStatistics() {
        return prettifiedCallStatistics;
    }

    public int getReceiveAndDiscard() {
        return receiveAndDiscard;
    }

    public int getReceiveAndLost() {
        return receiveAndLost;
    }

    public String getRemotePeer() {
        return remotePeer;
    }

    public int getSendAndLost() {
        return sendAndLost;
    }

    public CallQuality getVoiceQuality() {
        return voiceQuality;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLatency(float latency) {
        this.latency = latency;
    }

    public void setMyExtension(String myExtension) {
        this.myExtension = myExtension;
    }

    public void setPrettifiedCallStatistics(String prettifiedCallStatistics) {
        this.prettifiedCallStatistics = prettifiedCallStatistics;
    }

    public void setReceiveAndDiscard(int receiveAndDiscard) {
        this.receiveAndDiscard = receiveAndDiscard;
    }

    public void setReceiveAndLost(int receiveAndLost) {
        this.receiveAndLost = receiveAndLost;
    }

    /**
     * Used for logging; the nested rx and tx objects print through their own toString.
     */
    @Override
    public String toString() {
        return "CallStatistics{" +
                "callDuration='" + callDuration + '\'' +
                ", codec='" + codec + '\'' +
                ", receivedPacket=" + receivedPacket +
                ", sentPacket=" + sentPacket +
                ", receiveAndLost=" + receiveAndLost +
                ", receiveAndDiscard=" + receiveAndDiscard +
                ", sendAndLost=" + sendAndLost +
                ", latency=" + latency +
                ", voiceQuality=" + voiceQuality +
                ", prettifiedCallStatistics='" + prettifiedCallStatistics + '\'' +
                ", myExtension='" + myExtension + '\'' +
                ", domain='" + domain + '\'' +
                ", remotePeer='" + remotePeer + '\'' +
                ", secured=" + secured +
                ", rx=" + rx +
                ", tx=" + tx +
                '}';
    }

    public void setReceivedPacket(float receivedPacket) {
        this.receivedPacket = receivedPacket;
    }

    public void setRemotePeer(String remotePeer) {
        this.remotePeer = remotePeer;
    }

    /**
     * Must read the same types in the same order as writeToParcel; one mismatch shifts every later
     * field onto the wrong bytes.
     */
    protected CallStatistics(Parcel in) {
        this.callDuration = in.readString();
        this.codec = in.readString();
        this.receivedPacket = in.readFloat();
        this.sentPacket = in.readFloat();
        this.receiveAndLost = in.readInt();
        this.receiveAndDiscard = in.readInt();
        this.sendAndLost = in.readInt();
        this.latency = in.readFloat();
        int tmpVoiceQuality = in.readInt();
        // -1 stands for no rating; any other number is an enum ordinal, so written ordinal 2
        // decodes as values()[2], and reordering CallQuality constants changes how stored parcels
        // decode.
        this.voiceQuality = tmpVoiceQuality == -1 ? null : CallQuality.values()[tmpVoiceQuality];
        this.prettifiedCallStatistics = in.readString();
        this.myExtension = in.readString();
        this.domain = in.readString();
        this.remotePeer = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write below.
        this.secured = in.readByte() != 0;
        // The NetworkStatistics class loader is passed so the nested objects can be found and
        // rebuilt through their own CREATOR.
        this.rx = in.readParcelable(NetworkStatistics.class.getClassLoader());
        this.tx = in.readParcelable(NetworkStatistics.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callDuration);
        dest.writeString(this.codec);
        dest.writeFloat(this.receivedPacket);
        dest.writeFloat(this.sentPacket);
        dest.writeInt(this.receiveAndLost);
        dest.writeInt(this.receiveAndDiscard);
        dest.writeInt(this.sendAndLost);
        dest.writeFloat(this.latency);
        // Null is encoded as -1 because an ordinal is never negative; the Parcel constructor
        // reverses this.
        dest.writeInt(this.voiceQuality == null ? -1 : this.voiceQuality.ordinal());
        dest.writeString(this.prettifiedCallStatistics);
        dest.writeString(this.myExtension);
        dest.writeString(this.domain);
        dest.writeString(this.remotePeer);
        dest.writeByte(this.secured ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.rx, flags);
        dest.writeParcelable(this.tx, flags);
    }

    public void setRx(NetworkStatistics rx) {
        this.rx = rx;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }
}
