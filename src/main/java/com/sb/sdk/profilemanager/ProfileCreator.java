/*
 * Parcelable creator for Profile that builds each instance with the Parcel constructor and returns
 * null-filled arrays for newArray.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

class ProfileCreator implements Parcelable.Creator<Profile> {
    @Override
    public Profile createFromParcel(Parcel in) {
        return new Profile(in);
    }

    @Override
    public Profile[] newArray(int size) {
        return new Profile[size];
    }
}
