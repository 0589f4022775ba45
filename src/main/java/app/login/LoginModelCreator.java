/*
 * Rebuilds login models from a parcel through the model's parcel constructor, and allocates arrays
 * of them for the parcel framework.
 */
package app.login;

import android.os.Parcel;
import android.os.Parcelable;

class LoginModelCreator implements Parcelable.Creator<WaiterLoginModel> {
    @Override
    public WaiterLoginModel createFromParcel(Parcel parcel) {
        return new WaiterLoginModel(parcel);
    }

    @Override
    public WaiterLoginModel[] newArray(int i) {
        return new WaiterLoginModel[i];
    }
}
