/*
 * Models one phone extension reported by network auto-discovery: its number, vendor, type, name,
 * timestamp, free and selected flags, ring group, profile type, password and IP address. It is a
 * ContactItem so it can appear in contact lists. It is also a Parcelable whose CREATOR hands the
 * Parcel to the protected constructor, which must read fields in exactly the order writeToParcel
 * writes them.
 */
package app.autodiscovery;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import core.lib.sdk.xmpp.entities.ContactItem;
import core.lib.sdk.xmpp.entities.PresenceState;
import core.lib.sdk.xmpp.protocol.address.ProfileState;
import com.sb.sdk.profilemanager.ProfileType;

import java.util.List;

/**
 * AutoDiscoveryExtension represents a phone extension found on the network
 * by auto-discovery. It can be passed between components as a Parcelable.
 */

public class AutoDiscoveryExtension implements ContactItem, Parcelable {
	
	/**
	 * Each model carries a display label that can differ from its constant name; for example,
	 * CG_710_LEGACY gives "CG-710 (Legacy)" from getValue.
	 */
	public enum DeviceModel {
		NONE("NONE"),
		CNX_900("CNX-900"),
		CG_710_LEGACY("CG-710 (Legacy)"), 
		CG_710_FC("CG-710 (FC)"),
	    CG_710_GODIRECT("CG-710 (GoDirect)"),
	    AXXESS("Axxess"),
		SDR("SDR"),
		GDR("GDR");
		
		private String value;
		DeviceModel(String val) {
			value = val;
		}
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * getValue returns a rank code that matches the ordinal for every constant except NONE, whose
	 * ordinal is 0 but whose code is -1.
	 */
	public enum UserRank {
		NONE(-1),
		PILOT(1),
		VVIP(2),
		VIP(3),
		GUEST(4),
		SECRETARY(5),
	    CABIN(6);
	
	
		private int value;
		UserRank(int val) {
			value = val;
		}
		public int getValue() {
			return value;
		}
	}
	
	private String extension;
	private String manufacturer;
	private String type;
	private String displayName;
	private long timestamp;
	private boolean isFree, isSelected;
	private int ringGroup;
	private ProfileType profileType;
	private String password;
	private String ipAddress;

	/**
	 * Android looks up this public static field by name when unparcelling, and it delegates to
	 * ProfileCreator.
	 */
	public static final Parcelable.Creator<AutoDiscoveryExtension> CREATOR = new ProfileCreator();

	public AutoDiscoveryExtension() {}
	
	protected AutoDiscoveryExtension(Parcel in) {
		extension = in.readString();
		manufacturer = in.readString();
		type = in.readString();
		displayName = in.readString();
		timestamp = in.readLong();
		// Booleans travel as single bytes, and any non-zero byte reads back as true.
		isFree = in.readByte() != 0;
		isSelected = in.readByte() != 0;
		ringGroup = in.readInt();
		// -1 marks a missing profile type
		int i = in.readInt();
		// The profile type travels as its ordinal, so reordering ProfileType constants changes
		// what a written parcel decodes to, and an index at or beyond the constant count throws
		// ArrayIndexOutOfBoundsException.
		profileType = (i == -1 ? null:ProfileType.values()[i]);
		password = in.readString();
		ipAddress = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the same order the Parcel constructor reads them, so adding or
		// moving a field here needs the matching change there.
		dest.writeString(extension);
		dest.writeString(manufacturer);
		dest.writeString(type);
		dest.writeString(displayName);
		dest.writeLong(timestamp);
		dest.writeByte((byte)(isFree ? 1 : 0));
		dest.writeByte((byte)(isSelected ? 1 : 0));
		dest.writeInt(ringGroup);
		// A null profile type is written as -1, the value the constructor maps back to null.
		dest.writeInt((profileType == null ?  -1 : profileType.ordinal()));
		dest.writeString(password);
		dest.writeString(ipAddress);
	}
	
	public String getExtension() {
		return extension;
	}

	public String getType() {
		return type;
	}
	
	@Override
	public String getDisplayName() {
		return displayName;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public boolean isFree() {
		return isFree;
	}
	
	public int getRingGroup() {
		return ringGroup;
	}
	
	public ProfileType getProfileType() {
		return profileType;
	}
	
	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}
	
	public void setRingGroup(int ringGroup) {
		this.ringGroup = ringGroup;
	}

	public void setProfileType(ProfileType profileType) {
		this.profileType = profileType;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Builds a new object through the setters; the String fields and the ProfileType reference are
	 * shared with this one, not cloned.
	 */
	public AutoDiscoveryExtension copy() {
		// The copy carries every field, ipAddress included.
		AutoDiscoveryExtension copy = new AutoDiscoveryExtension();
		copy.setExtension(extension);
		copy.setManufacturer(manufacturer);
		copy.setType(type);
		copy.setDisplayName(displayName);
		copy.setTimestamp(timestamp);
		copy.setFree(isFree);
		copy.setSelected(isSelected);
		copy.setRingGroup(ringGroup);
		copy.setProfileType(profileType);
		copy.setPassword(password);
		copy.setIpAddress(ipAddress);
		return copy;
	}

	@Override
	public String toString() {
		// The password appears as '****' when set and as null otherwise, so this output never
		// contains its value.
		return "AutoDiscoveryExtension{" +
				"extension='" + extension + '\'' +
				", manufacturer='" + manufacturer + '\'' +
				", type='" + type + '\'' +
				", displayName='" + displayName + '\'' +
				", timestamp=" + timestamp +
				", isFree=" + isFree +
				", isSelected=" + isSelected +
				", ringGroup=" + ringGroup +
				", profileType=" + profileType +
				", password=" + (password == null ? "null" : "'****'") +
				", ipAddress='" + ipAddress + '\'' +
				'}';
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}


	// Methods required for Interface ContactItem
	@Override
	public String getSecondaryText() {
		// The ContactItem methods below return fixed values whatever the state: null text, state
		// and tags, and no highlight.
		return null;
	}
	
	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public PresenceState getPresenceState() {
		return null;
	}

	@Override
	public ProfileState getProfileState() {
		return null;
	}
	
	@Override
	public List<ContactItem.ContactTag> getTags(Context context) {
		return null;
	}

	@Override
	public int compareTo(ContactItem another) {
		// Returns 0 for any argument, so a stable sort leaves these items in their existing order.
		return 0;
	}

}
