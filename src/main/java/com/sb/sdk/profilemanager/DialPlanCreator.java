/*
 * Parcelable creator for DialPlan that rebuilds each plan through its Parcel constructor and
 * allocates arrays on request.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

class DialPlanCreator implements Parcelable.Creator<DialPlan> {
    @Override
    public DialPlan createFromParcel(Parcel in) {
        return new DialPlan(in);
    }

    @Override
    public DialPlan[] newArray(int size) {
        return new DialPlan[size];
    }
}
