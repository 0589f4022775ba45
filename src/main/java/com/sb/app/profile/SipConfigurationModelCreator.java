/*
 * Parcelable creator behind SipConfigurationModel.CREATOR that builds a model through its
 * protected Parcel constructor and allocates model arrays of the requested size.
 */
package com.sb.app.profile;

import android.os.Parcel;
import android.os.Parcelable;

class SipConfigurationModelCreator implements Parcelable.Creator<SipConfigurationModel> {

    @Override
    public SipConfigurationModel createFromParcel(Parcel source) {
        return new SipConfigurationModel(source);
    }

    @Override
    public SipConfigurationModel[] newArray(int size) {
        return new SipConfigurationModel[size];
    }
}
