/*
 * Holds one account's settings (numeric id, name, extension, password, domain, dial plans and
 * three boolean flags) and carries them across Android parcels. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a parcel stores values by position
 * rather than by name. The shared CREATOR instance calls that constructor when a profile is
 * unparceled.
 */
package com.sb.app.profile.manufacturer;

import android.os.Parcel;
import android.os.Parcelable;

import com.sb.sdk.profilemanager.DialPlan;

/**
 * Container class for the definition of an Account Profile.
 */
@SuppressWarnings("unused")
public class AccountProfile extends ProfileBase implements Parcelable {
	// Members
	private int profile_id;
	private String profile_name;
	private String extension;
	private String password;
	private String domain;
	private DialPlan[] dialplan;
	private boolean securedVoice;
	private boolean inbadn;
	private boolean outband;
	
	// Statics
	public static final Parcelable.Creator<AccountProfile> CREATOR = new AccountProfileCreator();
	
	// Constructor
	public AccountProfile() {
	}
	
	/**
	 * Used by CREATOR.
	 * @param in
	 */
	protected AccountProfile(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them; reordering either side
		// without the other shifts every later value onto the wrong field.
		this.profile_id = in.readInt();
		this.profile_name = in.readString();
		this.extension = in.readString();
		this.password = in.readString();
		this.domain = in.readString();
		// The dial plan array is rebuilt through DialPlan.CREATOR to match writeTypedArray, and a
		// null array written on the other side comes back as null.
		this.dialplan = in.createTypedArray(DialPlan.CREATOR);
		// Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		this.securedVoice = in.readByte() != 0;
		this.inbadn = in.readByte() != 0;
		this.outband = in.readByte() != 0;
	}
	
	// Implementation
	// Getters
	public DialPlan[] getDialplan() {
		return this.dialplan;
	}
	
	public String getDomain() {
		return this.domain;
	}
	
	public String getExtension() {
		return this.extension;
	}
	
	public String getPassword() { return this.password; }

	@Override
	public int describeContents() {
		return 0;
	}
	
	public int getProfileId() {
		return this.profile_id;
	}
	
	public String getProfileName() {
		return this.profile_name;
	}
	
	public boolean isInband() { return this.inbadn; }
	
	public boolean isOutband() { return this.outband; }
	
	public boolean isSecuredVoice() { return this.securedVoice; }

	// Setters
	public void setDialplan(DialPlan[] dialplan) {
		this.dialplan = dialplan;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public void setInband(boolean inband) {
		this.inbadn = inband;
	}
	
	public void setOutband(boolean outband) {
		this.outband = outband;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProfileId(int profileId) {
		this.profile_id = profileId;
	}
	
	public void setProfileName(String profileName) {
		this.profile_name = profileName;
	}
	
	/**
	 * Returns only the profile name, so a profile with no name gives null here.
	 */
	@Override
	public String toString() {
		return this.profile_name;
	}

	public void setSecuredVoice(boolean securedVoice) {
		this.securedVoice = securedVoice;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(profile_id);
		dest.writeString(profile_name);
		dest.writeString(extension);
		dest.writeString(password);
		dest.writeString(domain);
		dest.writeTypedArray(dialplan, flags);
		dest.writeByte((byte) (securedVoice ? 1 : 0));
		dest.writeByte((byte) (inbadn ? 1 : 0));
		dest.writeByte((byte) (outband ? 1 : 0));
	}
}
