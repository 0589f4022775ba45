/*
 * Holds one codec choice, made of the codec constant, its id string and a short priority, and
 * carries it across Android parcels. writeToParcel and the Parcel constructor must keep the same
 * field order: codec ordinal, then priority, then codec id.
 */
package app.sip.call;

import android.os.Parcel;
import android.os.Parcelable;

public class SipCodecParam implements Parcelable {
    public static final Creator<SipCodecParam> CREATOR = new SipCodecParamCreator();
    private AudioCodec codec;
    private String codecId;
    private short priority;

    public SipCodecParam() {
    }

    protected SipCodecParam(Parcel parcel) {
        int readInt = parcel.readInt();
        // -1 stands for a null codec. Any other value indexes AudioCodec.values(), so the writing
        // and reading sides need the same constant order.
        this.codec = readInt == -1 ? null : AudioCodec.values()[readInt];
        this.priority = (short) parcel.readInt();
        this.codecId = parcel.readString();
    }

    /**
     * The id is derived from the codec, so OPUS gives "opus/48000/2". Later, setCodec and
     * setCodecId each change one field without touching the other.
     */
    public SipCodecParam(AudioCodec audioCodec, short s) {
        this.codec = audioCodec;
        this.priority = s;
        this.codecId = audioCodec.getCodecName();
    }

    /**
     * 获取配置的编码
     *
     * @return 编码
     */
    public AudioCodec getCodec() {
        return this.codec;
    }

    public String getCodecId() {
        return this.codecId;
    }

    /**
     * 获取优先级
     *
     * @return 优先级
     */
    public short getPriority() {
        return this.priority;
    }

    /**
     * 配置SDK语音编码
     */
    public void setCodec(AudioCodec audioCodec) {
        this.codec = audioCodec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCodecId(String str) {
        this.codecId = str;
    }

    /**
     * 配置SDK语音编码优先级，当前SDK支持的音频编码格式见 <code>AudioCodec</code>
     */
    public void setPriority(short s) {
        this.priority = s;
    }

    @Override
    public String toString() {
        return "SIPCodecParam{" +
                "codec=" + codec +
                ", priority=" + ((int) priority) +
                ", codecId='" + codecId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        AudioCodec audioCodec = this.codec;
        parcel.writeInt(audioCodec == null ? -1 : audioCodec.ordinal());
        // The short priority is written as an int and narrowed back to short on reading.
        parcel.writeInt(this.priority);
        parcel.writeString(this.codecId);
    }
}
