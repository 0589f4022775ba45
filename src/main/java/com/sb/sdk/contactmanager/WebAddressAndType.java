/*
 * Holds a web address and its type label, and can be written to a Parcel and rebuilt from one
 * through CREATOR.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class WebAddressAndType implements Parcelable {
    /**
     * Rebuilding from a Parcel goes through WebAddressAndTypeCreator, which calls the protected
     * constructor that takes a Parcel.
     */
    public static final Creator<WebAddressAndType> CREATOR = new WebAddressAndTypeCreator();
    private String webAddress;
    private String webAddressType;


    /**
     * Reads webAddress then webAddressType, matching the write order in writeToParcel; both orders
     * must change together.
     */
    protected WebAddressAndType(Parcel in) {
        this.webAddress = in.readString();
        this.webAddressType = in.readString();
    }

    public WebAddressAndType(String webAddress, String webAddressType) {
        this.webAddress = webAddress;
        this.webAddressType = webAddressType;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public String getWebAddressType() {
        return webAddressType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "WebAddressAndType{" +
                "webAddress='" + webAddress + '\'' +
                ", webAddressType='" + webAddressType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webAddress);
        dest.writeString(webAddressType);
    }
}
