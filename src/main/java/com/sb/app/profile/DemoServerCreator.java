/*
 * Parcelable.Creator that rebuilds DemoServer objects through their Parcel constructor and
 * allocates typed arrays of them.
 */
package com.sb.app.profile;

import android.os.Parcel;
import android.os.Parcelable;

class DemoServerCreator implements Parcelable.Creator<DemoServer> {

    @Override
    public DemoServer createFromParcel(Parcel source) {
        return new DemoServer(source);
    }

    @Override
    public DemoServer[] newArray(int size) {
        return new DemoServer[size];
    }
}
