/*
 * Rebuilds PostalAddressAndType objects from a Parcel for the CREATOR field and allocates empty
 * arrays of the requested size.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

class PostalAddressAndTypeCreator implements Parcelable.Creator<PostalAddressAndType> {
    @Override
    public PostalAddressAndType createFromParcel(Parcel source) {
        return new PostalAddressAndType(source);
    }

    @Override
    public PostalAddressAndType[] newArray(int size) {
        return new PostalAddressAndType[size];
    }
}
