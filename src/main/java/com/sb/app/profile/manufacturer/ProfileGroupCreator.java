/*
 * Rebuilds ProfileGroup objects from parcels through its protected Parcel constructor, and
 * supplies typed arrays of the requested size when groups are unparceled as arrays.
 */
package com.sb.app.profile.manufacturer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates ProfileGroup instances from parcels.
 */
class ProfileGroupCreator implements Parcelable.Creator<ProfileGroup> {
	// Constructor
	public ProfileGroupCreator() {
	}
	
	//Implementation
	@Override
	public ProfileGroup createFromParcel(Parcel source) {
		return new ProfileGroup(source);
	}
	
	@Override
	public ProfileGroup[] newArray(int size) {
		return new ProfileGroup[size];
	}
}
