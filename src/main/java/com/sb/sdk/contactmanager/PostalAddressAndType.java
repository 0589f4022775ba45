/*
 * Holds a postal address and its type label, and can be written to a Parcel and rebuilt from one
 * through CREATOR.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class PostalAddressAndType implements Parcelable {
    /**
     * Parcels are rebuilt by PostalAddressAndTypeCreator, which calls the protected constructor
     * that takes a Parcel.
     */
    public static final Creator<PostalAddressAndType> CREATOR = new PostalAddressAndTypeCreator();
    private String address;
    private String addressType;


    /**
     * Reads address then addressType, the order in which writeToParcel writes them; both orders
     * must change together.
     */
    protected PostalAddressAndType(Parcel in) {
        this.address = in.readString();
        this.addressType = in.readString();
    }

    public PostalAddressAndType(String address, String addressType) {
        this.address = address;
        this.addressType = addressType;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressType() {
        return addressType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PostalAddressAndType{" +
                "address='" + address + '\'' +
                ", addressType='" + addressType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(addressType);
    }
}
