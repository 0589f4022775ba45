/*
 * Rebuilds an Account by handing the Parcel to Account's constructor, and allocates empty Account
 * arrays of the requested size.
 */
package com.sb.app.profile;

import android.os.Parcel;
import android.os.Parcelable;

class ProfileModelCreator implements Parcelable.Creator<Account> {

    @Override
    public Account createFromParcel(Parcel source) {
        return new Account(source);
    }

    @Override
    public Account[] newArray(int size) {
        return new Account[size];
    }
}
