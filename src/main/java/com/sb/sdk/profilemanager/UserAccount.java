/*
 * Holds one account's settings (id, profile, display name, SIP login model, band and secure-call
 * flags, default flag, dial plans and status) and flattens them into an Android Parcel and back.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, so each must mirror
 * the other. The Parcel constructor is protected; outside code rebuilds instances through the
 * static CREATOR. accountId and accountStatus have no setters and change only through the
 * constructors.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserAccount implements Parcelable {
    private int accountId;
    private String profile;
    private String displayName;
    private LoginModel sipLoginModel;
    /**
     * Boxed so a flag can also be null; writeValue and readValue carry null through the parcel.
     */
    private Boolean isInBand;
    private Boolean isOutOfBand;
    private Boolean isSecuredCall;
    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean isDefault = false;
    private List<DialPlan> dialPlans;
    private Boolean accountStatus;

    /**
     * A new account starts with status false and an empty LoginModel, so getSipLoginModel is
     * non-null until a setter passes null.
     */
    public UserAccount(int accountId) {
        this.accountId = accountId;
        this.accountStatus = false;
        this.sipLoginModel = new LoginModel();
    }

    public List<DialPlan> getDialPlans() {
        return dialPlans;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfile() {
        return profile;
    }

    public LoginModel getSipLoginModel() {
        return sipLoginModel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts and
     * corrupts every later field.
     */
    protected UserAccount(Parcel in) {
        accountId = in.readInt();
        profile = in.readString();
        displayName = in.readString();
        sipLoginModel = in.readParcelable(LoginModel.class.getClassLoader());
        isInBand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isOutOfBand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSecuredCall = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Any nonzero byte counts as true.
        isDefault = in.readByte() != 0x00;
        // A null list written by writeTypedList comes back as null, not as an empty list.
        dialPlans = in.createTypedArrayList(DialPlan.CREATOR);
        accountStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild parcelled instances.
     */
    public static final Creator<UserAccount> CREATOR = new ParcelPayloadCreator();

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public Boolean getIsInBand() {
        return isInBand;
    }

    public Boolean getIsOutOfBand() {
        return isOutOfBand;
    }

    public Boolean getIsSecuredCall() {
        return isSecuredCall;
    }

    public void setDialPlans(List<DialPlan> dialPlans) {
        this.dialPlans = dialPlans;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setIsInBand(Boolean inBand) {
        isInBand = inBand;
    }

    public void setIsOutOfBand(Boolean outOfBand) {
        isOutOfBand = outOfBand;
    }

    public void setIsSecuredCall(Boolean securedCall) {
        isSecuredCall = securedCall;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSipLoginModel(LoginModel sipLoginModel) {
        this.sipLoginModel = sipLoginModel;
    }

    @Override
    public String toString() {
        return "UserAccountModel{" +
                "accountId=" + accountId +
                ", profile='" + profile + '\'' +
                ", displayName='" + displayName + '\'' +
                ", sipLoginModel=" + sipLoginModel +
                ", isInBand=" + isInBand +
                ", isOutOfBand=" + isOutOfBand +
                ", isSecuredCall=" + isSecuredCall +
                ", isDefault=" + isDefault +
                ", dialPlans=" + dialPlans +
                ", accountStatus=" + accountStatus +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor when adding fields.
        dest.writeInt(accountId);
        dest.writeString(profile);
        dest.writeString(displayName);
        dest.writeParcelable(sipLoginModel, flags);
        dest.writeValue(isInBand);
        dest.writeValue(isOutOfBand);
        dest.writeValue(isSecuredCall);
        dest.writeByte((byte) (isDefault ? 0x01 : 0x00));
        dest.writeTypedList(dialPlans);
        dest.writeValue(accountStatus);
    }
}
