/*
 * Rebuilds AccountProfile objects from parcels by calling its protected Parcel constructor, and
 * allocates typed arrays of the requested size when profiles are unparceled as arrays.
 */
package com.sb.app.profile.manufacturer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates AccountProfile instances from parcels.
 */
class AccountProfileCreator implements Parcelable.Creator<AccountProfile> {
	// Constructor
	public AccountProfileCreator() {
	}
	
	//Implementation
	@Override
	public AccountProfile createFromParcel(Parcel source) {
		return new AccountProfile(source);
	}
	
	@Override
	public AccountProfile[] newArray(int size) {
		return new AccountProfile[size];
	}
}
