/*
 * Holds one direction's call figures as display strings: latency, jitter, packet loss, discard and
 * throughput. It also moves them through Parcels; CallStatsParser fills them with text cut from
 * the stack's report.
 */
package app.sip.call;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkStatistics implements Parcelable {
    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<NetworkStatistics> CREATOR = new NetworkStatisticsCreator();

    private String latency;

    private String jitter;
    private String packetLoss;

    /**
     * The parser sets this to an empty string for the transmit direction, which has no discard
     * figure.
     */
    private String discard;

    private String throughput;

    public void setDiscard(String discard) {
        this.discard = discard;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setPacketLoss(String packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void setThroughput(String throughput) {
        this.throughput = throughput;
    }

    @Override
    public String toString() {
        return "NetworkStatistics{" +
                "latency='" + latency + '\'' +
                ", jitter='" + jitter + '\'' +
                ", packetLoss='" + packetLoss + '\'' +
                ", discard='" + discard + '\'' +
                ", throughput='" + throughput + '\'' +
                '}';
    }

    public NetworkStatistics() {
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them; changing one order
     * without the other swaps field values.
     */
    protected NetworkStatistics(Parcel in) {
        this.latency = in.readString();
        this.jitter = in.readString();
        this.packetLoss = in.readString();
        this.discard = in.readString();
        this.throughput = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latency);
        dest.writeString(this.jitter);
        dest.writeString(this.packetLoss);
        dest.writeString(this.discard);
        dest.writeString(this.throughput);
    }
}
