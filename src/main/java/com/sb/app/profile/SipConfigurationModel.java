/*
 * Holds SIP client settings (user agent, port, debug level, a server verification flag and a codec
 * parameter list) and moves them across Android Parcels. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back by position.
 * CREATOR sends unparceling to that constructor through SipConfigurationModelCreator.
 */
package com.sb.app.profile;

import android.os.Parcel;
import android.os.Parcelable;

import app.sip.call.SipCodecParam;

import java.util.List;

public class SipConfigurationModel implements Parcelable {
    public static final Parcelable.Creator<SipConfigurationModel> CREATOR = new SipConfigurationModelCreator();
    private String userAgent;
    private int port;
    private int debugLevel;
    private boolean verifyServer;
    private List<SipCodecParam> sipCodecParamList;

    public int getDebugLevel() {
        return this.debugLevel;
    }

    public int getPort() {
        return this.port;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public SipConfigurationModel() {
    }

    public void setDebugLevel(int debugLevel) {
        this.debugLevel = debugLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<SipCodecParam> getSipCodecParamList() {
        return sipCodecParamList;
    }

    public void setSipCodecParamList(List<SipCodecParam> sipCodecParamList) {
        this.sipCodecParamList = sipCodecParamList;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVerifyServer(boolean verifyServer) {
        this.verifyServer = verifyServer;
    }

    @Override
    public String toString() {
        // The codec list is left out of this text.
        return "SIPConfigurationModel{userAgent='" + this.userAgent + '\'' + ", port=" + this.port + ", debugLevel=" + this.debugLevel + ", verifyServer=" + this.verifyServer + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userAgent);
        dest.writeInt(this.port);
        dest.writeInt(this.debugLevel);
        // The flag travels as one byte, 1 for true and 0 for false, and the constructor reads any
        // nonzero byte back as true.
        dest.writeByte((byte)(this.verifyServer ? 1 : 0));
        // writeTypedList writes the list size and then each element, and createTypedArrayList
        // reads them back with SipCodecParam.CREATOR. A null list is written as -1 and comes back
        // as null.
        dest.writeTypedList(this.sipCodecParamList);
    }

    protected SipConfigurationModel(Parcel in) {
        this.userAgent = in.readString();
        this.port = in.readInt();
        this.debugLevel = in.readInt();
        this.verifyServer = in.readByte() != 0;
        this.sipCodecParamList = in.createTypedArrayList(SipCodecParam.CREATOR);
    }
}
