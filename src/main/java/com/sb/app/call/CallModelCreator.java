/*
 * Rebuilds CallModel instances through their Parcel constructor and allocates CallModel arrays of
 * a requested size.
 */
package com.sb.app.call;

import android.os.Parcel;
import android.os.Parcelable;

class CallModelCreator implements Parcelable.Creator<CallModel> {

    @Override
    public CallModel createFromParcel(Parcel in) {
        return new CallModel(in);
    }

    @Override
    public CallModel[] newArray(int size) {
        return new CallModel[size];
    }
}
