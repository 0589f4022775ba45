package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for WebAddressAndType. It rebuilds an instance through the Parcel constructor.
 */
class WebAddressAndTypeCreator implements Parcelable.Creator<WebAddressAndType> {
    @Override
    public WebAddressAndType createFromParcel(Parcel source) {
        return new WebAddressAndType(source);
    }

    @Override
    public WebAddressAndType[] newArray(int size) {
        return new WebAddressAndType[size];
    }
}
