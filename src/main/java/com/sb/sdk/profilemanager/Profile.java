/*
 * Carries one account's data: server settings, credentials, security flags, dial plans, enabled,
 * default and registration state, two enum kinds, metadata and message status. A Profile can also
 * act as a header entry through isHeader. Instances come from the full constructor, from the
 * no-argument constructor plus setters (as copy does), or from a parcel. writeToParcel and the
 * Parcel constructor must list all 26 fields in the same order. Enums travel as ordinals, with -1
 * for null, and dial plans travel as a typed list through DialPlan.CREATOR.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Profile implements Parcelable {

    /**
     * Marks an entry that acts as a header. Both constructors leave it false; copy and the parcel
     * carry it over, and it is the first value written and read.
     */
    private boolean isHeader = false;
    private int id;
    private String name;
    private String phoneNumber;
    private String password;
    private String domain;
    private String port;
    private boolean securedCall;
    private boolean useZRTP;
    private boolean securedAccount;
    private boolean isInBand;
    private boolean isOutBand;
    /**
     * Can be null, because only the Parcel constructor sets it. A Profile built any other way has
     * no list until setDialPlans is called.
     */
    private ArrayList<DialPlan> dialPlans;
    private boolean isEnabled;
    private boolean isDefault;
    private boolean isRegistered;
    private String registrationMessage;
    /**
     * Can be null, which the parcel encodes as -1.
     */
    private SipProfileType sipProfileType;
    /**
     * Can be null, and the parcel encodes it as -1 in the same way as sipProfileType.
     */
    private ProfileType profileType;
    /**
     * ProfileMetaDataParser reads and builds this string as JSON holding a manufacturer and a
     * cabin router value.
     */
    private String metaData;
    private boolean messageStatus;
    private String messageStatusMessage;
    private String uuid;
    private boolean secureMessage;
    private String displayName;
    private int ringGroup;

    /**
     * Leaves every field at its Java default (null, false or 0), with isHeader explicitly false.
     * copy fills in the rest through setters.
     */
    public Profile() {

    }

    /**
     * Sets the account and security fields, both enum kinds, the display name and the ring group.
     * It leaves isHeader false and leaves dialPlans, registration state, metadata, message status
     * and uuid at their defaults.
     */
    public Profile(int id, String name, String phoneNumber, String password, String domain, String port, boolean securedCall, boolean useZRTP, boolean securedAccount, boolean isInBand, boolean isOutBand, SipProfileType sipProfileType, ProfileType profileType, boolean secureMessage, String diaplayName, int ringGroup) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.domain = domain;
        this.port = port;
        this.securedCall = securedCall;
        this.useZRTP = useZRTP;
        this.securedAccount = securedAccount;
        this.isInBand = isInBand;
        this.isOutBand = isOutBand;
        // A new profile starts neither enabled nor default until setEnabled or setDefault changes
        // it.
        this.isEnabled = false;
        this.isDefault = false;
        this.sipProfileType = sipProfileType;
        this.profileType = profileType;
        this.secureMessage = secureMessage;
        this.displayName = diaplayName;
        this.ringGroup = ringGroup;
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. Changing one side without
     * the other misaligns every value that follows.
     */
    protected Profile(Parcel in) {
        isHeader = in.readByte() != 0;
        id = in.readInt();
        name = in.readString();
        phoneNumber = in.readString();
        password = in.readString();
        domain = in.readString();
        port = in.readString();
        securedCall = in.readByte() != 0;
        useZRTP = in.readByte() != 0;
        securedAccount = in.readByte() != 0;
        isInBand = in.readByte() != 0;
        isOutBand = in.readByte() != 0;
        // Rebuilds the list through DialPlan.CREATOR. A list written as null comes back as null,
        // not as an empty list.
        dialPlans = in.createTypedArrayList(DialPlan.CREATOR);
        isEnabled = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        isRegistered = in.readByte() != 0;
        registrationMessage = in.readString();
        int tmpSipProfileType = in.readInt();
        // A value of -1 means the enum was null. Any other int indexes values(), so 1 becomes
        // ONLINE_CABIN. Reordering the enum constants changes what a written number means.
        sipProfileType = tmpSipProfileType == -1 ? null : SipProfileType.values()[tmpSipProfileType];
        int tmpProfileType = in.readInt();
        profileType = tmpProfileType == -1 ? null : ProfileType.values()[tmpProfileType];
        metaData = in.readString();
        messageStatus = in.readByte() != 0;
        messageStatusMessage = in.readString();
        uuid = in.readString();
        secureMessage = in.readByte() != 0;
        displayName = in.readString();
        ringGroup = in.readInt();
    }

    public boolean isOutBand() {
        return isOutBand;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public boolean isSecureMessage() {
        return secureMessage;
    }

    public boolean isSecuredAccount() {
        return securedAccount;
    }

    public boolean isSecuredCall() {
        return securedCall;
    }

    public boolean isUseZRTP() {
        return useZRTP;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this profile.
     */
    public void setDialPlans(ArrayList<DialPlan> dialPlans) {
        this.dialPlans = dialPlans;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInBand(boolean isInBand) {
        this.isInBand = isInBand;
    }

    public void setMessageStatus(boolean messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setMessageStatusMessage(String messageStatusMessage) {
        this.messageStatusMessage = messageStatusMessage;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutBand(boolean outBand) {
        isOutBand = outBand;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Builds a field-by-field copy through setters. Strings and enums cannot change, but the
     * dialPlans list is the same object in both profiles, so adding or removing plans through
     * either one shows in the other.
     */
    public Profile copy() {
        Profile profile = new Profile();
        profile.setHeader(isHeader);
        profile.setId(id);
        profile.setName(name);
        profile.setPhoneNumber(phoneNumber);
        profile.setPassword(password);
        profile.setDomain(domain);
        profile.setPort(port);
        profile.setSecuredCall(securedCall);
        profile.setUseZRTP(useZRTP);
        profile.setSecuredAccount(securedAccount);
        profile.setInBand(isInBand);
        profile.setOutBand(isOutBand);
        profile.setDialPlans(dialPlans);
        profile.setEnabled(isEnabled);
        profile.setDefault(isDefault);
        profile.setRegistered(isRegistered);
        profile.setRegistrationMessage(registrationMessage);
        profile.setSipProfileType(sipProfileType);
        profile.setProfileType(profileType);
        profile.setMetaData(metaData);
        profile.setMessageStatus(messageStatus);
        profile.setMessageStatusMessage(messageStatusMessage);
        profile.setUuid(uuid);
        profile.setSecureMessage(secureMessage);
        profile.setDisplayName(displayName);
        profile.setRingGroup(ringGroup);
        return profile;
    }

    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }

    /**
     * Returns the stored list itself, not a copy, and can return null as noted on the field.
     */
    public ArrayList<DialPlan> getDialPlans() {
        return dialPlans;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setRegistrationMessage(String registrationMessage) {
        this.registrationMessage = registrationMessage;
    }

    public String getDomain() {
        return domain;
    }

    public void setRingGroup(int ringGroup) {
        this.ringGroup = ringGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setSecureMessage(boolean secureMessage) {
        this.secureMessage = secureMessage;
    }

    public String getMessageStatusMessage() {
        return messageStatusMessage;
    }

    public void setSecuredAccount(boolean securedAccount) {
        this.securedAccount = securedAccount;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setSecuredCall(boolean securedCall) {
        this.securedCall = securedCall;
    }

    public String getName() {
        return name;
    }

    public void setSipProfileType(SipProfileType sipProfileType) {
        this.sipProfileType = sipProfileType;
    }

    public String getPassword() {
        return password;
    }

    public void setUseZRTP(boolean useZRTP) {
        this.useZRTP = useZRTP;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPort() {
        return port;
    }

    public ProfileType getProfileType() {
        return profileType;
    }

    public String getRegistrationMessage() {
        return registrationMessage;
    }

    public int getRingGroup() {
        return ringGroup;
    }

    public SipProfileType getSipProfileType() {
        return sipProfileType;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "isHeader=" + isHeader +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", password='" + password + '\'' +
                ", domain='" + domain + '\'' +
                ", port='" + port + '\'' +
                ", securedCall=" + securedCall +
                ", useZRTP=" + useZRTP +
                ", securedAccount=" + securedAccount +
                ", isInBand=" + isInBand +
                ", isOutBand=" + isOutBand +
                ", dialPlans=" + dialPlans +
                ", isEnabled=" + isEnabled +
                ", isDefault=" + isDefault +
                ", isRegistered=" + isRegistered +
                ", registrationMessage='" + registrationMessage + '\'' +
                ", sipProfileType=" + sipProfileType +
                ", profileType=" + profileType +
                ", metaData='" + metaData + '\'' +
                ", messageStatus=" + messageStatus +
                ", messageStatusMessage='" + messageStatusMessage + '\'' +
                ", uuid='" + uuid + '\'' +
                ", secureMessage=" + secureMessage +
                "', displayName='" + displayName + '\'' +
                ", ringGroup=" + ringGroup +
                '}';
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Writes booleans as bytes (1 or 0) and enums as their ordinal or -1. Dial plans go through
     * writeTypedList, which also handles a null list. The Parcel constructor reads all of these in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(password);
        dest.writeString(domain);
        dest.writeString(port);
        dest.writeByte((byte) (securedCall ? 1 : 0));
        dest.writeByte((byte) (useZRTP ? 1 : 0));
        dest.writeByte((byte) (securedAccount ? 1 : 0));
        dest.writeByte((byte) (isInBand ? 1 : 0));
        dest.writeByte((byte) (isOutBand ? 1 : 0));
        dest.writeTypedList(dialPlans);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isRegistered ? 1 : 0));
        dest.writeString(registrationMessage);
        // ordinal() counts from 0, so -1 can never match a real constant.
        dest.writeInt(sipProfileType == null ? -1 : sipProfileType.ordinal());
        dest.writeInt(profileType == null ? -1 : profileType.ordinal());
        dest.writeString(metaData);
        dest.writeByte((byte) (messageStatus ? 1 : 0));
        dest.writeString(messageStatusMessage);
        dest.writeString(uuid);
        dest.writeByte((byte) (secureMessage ? 1 : 0));
        dest.writeString(displayName);
        dest.writeInt(ringGroup);
    }

    /**
     * The platform uses this to rebuild profiles and profile arrays from a parcel.
     */
    public static final Creator<Profile> CREATOR = new ProfileCreator();

    public boolean isInBand() {
        return isInBand;
    }

    public boolean isMessageStatus() {
        return messageStatus;
    }
}
