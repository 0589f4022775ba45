/*
 * Parcelable creator that rebuilds a CallStatistics through its protected Parcel constructor and
 * allocates typed arrays on request.
 */
package app.sip.call;

import android.os.Parcel;
import android.os.Parcelable;

class CallStatisticsCreator implements Parcelable.Creator<CallStatistics> {
    @Override
    public CallStatistics createFromParcel(Parcel source) {
        return new CallStatistics(source);
    }

    @Override
    public CallStatistics[] newArray(int size) {
        return new CallStatistics[size];
    }
}
