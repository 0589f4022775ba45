/*
 * Rebuilds SipCodecParam objects from a parcel through its Parcel constructor and allocates arrays
 * of them, serving as SipCodecParam.CREATOR.
 */
package app.sip.call;

import android.os.Parcel;
import android.os.Parcelable;

class SipCodecParamCreator implements Parcelable.Creator<SipCodecParam> {

    @Override
    public SipCodecParam createFromParcel(Parcel parcel) {
        return new SipCodecParam(parcel);
    }

    @Override
    public SipCodecParam[] newArray(int i) {
        return new SipCodecParam[i];
    }
}
