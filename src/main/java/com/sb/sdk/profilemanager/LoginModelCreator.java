/*
 * Parcelable creator for LoginModel: createFromParcel passes the parcel to the Parcel constructor,
 * and newArray returns an array of nulls of the requested size.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

class LoginModelCreator implements Parcelable.Creator<LoginModel> {
    @Override
    public LoginModel createFromParcel(Parcel in) {
        return new LoginModel(in);
    }

    @Override
    public LoginModel[] newArray(int size) {
        return new LoginModel[size];
    }
}
