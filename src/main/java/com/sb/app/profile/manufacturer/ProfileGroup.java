/*
 * Pairs a group name with an array of AccountProfile entries and parcels them as one unit. The
 * name is written first and the array second, and the Parcel constructor reads them back in that
 * order, rebuilding each entry through AccountProfile.CREATOR.
 */
package com.sb.app.profile.manufacturer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named group of account profiles.
 */
@SuppressWarnings("unused")
public class ProfileGroup extends ProfileBase implements Parcelable {
	// Members
	private String name;
	private AccountProfile[] cabin_router;
	
	// Statics
	public static final Parcelable.Creator<ProfileGroup> CREATOR = new ProfileGroupCreator();
	
	// Constructor
	public ProfileGroup() {	
	}
	
	/**
	 * Used by CREATOR.
	 * @param in
	 */
	protected ProfileGroup(Parcel in) {
		this.name = in.readString();
		// Each nested profile is decoded by AccountProfile's own reader, so any change to that
		// class's field layout carries through to groups.
		this.cabin_router = in.createTypedArray(AccountProfile.CREATOR);
	}
	
	// Implementation
	public AccountProfile[] getCabinRouters() {
		return this.cabin_router;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setCabinRouters(AccountProfile[] cabin_router) {
		this.cabin_router = cabin_router;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeTypedArray(this.cabin_router, flags);
	}
}
