/*
 * Holds a phone number and its type label, and can be written to a Parcel and rebuilt from one
 * through CREATOR. The sync tasks here read the number through getPhoneNumber to match recents,
 * trackers, SMS records and favorites.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneNumberAndType implements Parcelable {
    public static final Creator<PhoneNumberAndType> CREATOR = new PhoneNumberAndTypeCreator();
    private String phoneNumber;
    private String phoneNumberType;


    /**
     * Field order must match writeToParcel, phoneNumber then phoneNumberType, or the two values
     * come back swapped.
     */
    protected PhoneNumberAndType(Parcel in) {
        this.phoneNumber = in.readString();
        this.phoneNumberType = in.readString();
    }

    public PhoneNumberAndType(String phoneNumber, String phoneNumberType) {
        this.phoneNumber = phoneNumber;
        this.phoneNumberType = phoneNumberType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PhoneNumberAndType{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", phoneNumberType='" + phoneNumberType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(phoneNumberType);
    }
}
