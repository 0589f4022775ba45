/*
 * Rebuilds ProtocolWrapper objects from parcels through the protected Parcel constructor, and
 * allocates typed arrays of the requested size when wrappers are unparceled as arrays.
 */
package com.sb.app.profile.manufacturer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates ProtocolWrapper instances from parcels.
 */
class ProtocolWrapperCreator implements Parcelable.Creator<ProtocolWrapper> {
	// Constructor
	public ProtocolWrapperCreator() {
	}
	
	//Implementation
	@Override
	public ProtocolWrapper createFromParcel(Parcel source) {
		return new ProtocolWrapper(source);
	}
	
	@Override
	public ProtocolWrapper[] newArray(int size) {
		return new ProtocolWrapper[size];
	}
}
