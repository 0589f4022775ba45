/*
 * Parcelable creator that builds UserAccount objects through the UserAccount Parcel constructor
 * and returns null-filled arrays of the requested size.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelPayloadCreator implements Parcelable.Creator<UserAccount> {
    @Override
    public UserAccount createFromParcel(Parcel in) {
        return new UserAccount(in);
    }

    @Override
    public UserAccount[] newArray(int size) {
        return new UserAccount[size];
    }
}
