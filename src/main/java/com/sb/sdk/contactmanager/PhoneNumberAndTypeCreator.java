/*
 * Rebuilds PhoneNumberAndType objects from a Parcel for the CREATOR field and allocates empty
 * arrays of the requested size.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

class PhoneNumberAndTypeCreator implements Parcelable.Creator<PhoneNumberAndType> {
    @Override
    public PhoneNumberAndType createFromParcel(Parcel source) {
        return new PhoneNumberAndType(source);
    }

    @Override
    public PhoneNumberAndType[] newArray(int size) {
        return new PhoneNumberAndType[size];
    }
}
