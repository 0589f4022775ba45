/*
 * Parcelable creator that rebuilds a NetworkStatistics through its protected Parcel constructor
 * and allocates typed arrays on request.
 */
package app.sip.call;

import android.os.Parcel;
import android.os.Parcelable;

class NetworkStatisticsCreator implements Parcelable.Creator<NetworkStatistics> {
    @Override
    public NetworkStatistics createFromParcel(Parcel source) {
        return new NetworkStatistics(source);
    }

    @Override
    public NetworkStatistics[] newArray(int size) {
        return new NetworkStatistics[size];
    }
}
