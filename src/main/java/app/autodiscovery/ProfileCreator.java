/*
 * Lets Android rebuild AutoDiscoveryExtension objects from a Parcel through their protected
 * constructor and allocate typed arrays of them.
 */
package app.autodiscovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AutoDiscoveryExtension.
 */

class ProfileCreator implements Parcelable.Creator<AutoDiscoveryExtension> {
    
	@Override
	public AutoDiscoveryExtension createFromParcel(Parcel in) {
		return new AutoDiscoveryExtension(in);
	}
	
	@Override
	public AutoDiscoveryExtension[] newArray(int size) {
		return new AutoDiscoveryExtension[size];
	}
}
