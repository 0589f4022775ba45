/*
 * Wraps a single ProfileType value so it shares the ProfileBase type with profiles and groups and
 * travels in a parcel as one integer.
 */
package com.sb.app.profile.manufacturer;

import android.os.Parcel;
import android.os.Parcelable;

import com.sb.sdk.profilemanager.ProfileType;

/**
 * Data container class for the enumeration that defines the available Protocols.
 */
@SuppressWarnings("unused")
public class ProtocolWrapper extends ProfileBase implements Parcelable {
	// Members
	private ProfileType protocol;
	
	// Statics
	public static final Parcelable.Creator<ProtocolWrapper> CREATOR = new ProtocolWrapperCreator();
	
	// Constructor
	public ProtocolWrapper(ProfileType protocol) {
		this.protocol = protocol;
	}
	
	/**
	 * Used by CREATOR.
	 * @param in
	 */
	protected ProtocolWrapper(Parcel in) {
		// The value is stored by ordinal, with -1 standing for null; for example ordinal 2 reads
		// back as ProfileType.values()[2], so reordering the enum constants changes what an
		// existing parcel decodes to.
		int tmpProtocol = in.readInt();
		this.protocol = tmpProtocol == -1 ? null : ProfileType.values()[tmpProtocol];
	}
	
	// Implementation
	public ProfileType getProtocol() {
		return this.protocol;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return this.protocol.getValue();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.protocol == null ? -1 : this.protocol.ordinal());
	}
}
