package com.sb.sdk.contactmanager;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Softphone contact model
 */
public class SoftPhoneContactModel implements ContactMarker, Comparable<SoftPhoneContactModel>, Parcelable {
    /**
     * Parcel round trip depends on the constructor below reading fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<SoftPhoneContactModel> CREATOR = new Creator<SoftPhoneContactModel>() {
        @Override
        public SoftPhoneContactModel createFromParcel(Parcel in) {
            return new SoftPhoneContactModel(in);
        }

        @Override
        public SoftPhoneContactModel[] newArray(int size) {
            return new SoftPhoneContactModel[size];
        }
    };

    private String id;
    private String displayName;
    private Uri imageUri;
    private PhoneNumberAndType defaultNumberAndType;
    private List<PhoneNumberAndType> numberAndType;
    private List<EmailAndType> emailAddressAndType;
    private List<PostalAddressAndType> postalAddressAndType;
    private List<WebAddressAndType> webAddressAndType;

    /**
     * Default constructor
     */
    public SoftPhoneContactModel() {
    }

    /**
     * Parcelable
     */
    protected SoftPhoneContactModel(Parcel in) {
        // Read order must match writeToParcel: id, displayName, imageUri, default number, then the
        // four typed lists.
        id = in.readString();
        displayName = in.readString();
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        defaultNumberAndType = in.readParcelable(PhoneNumberAndType.class.getClassLoader());
        // A null list written by writeTypedList reads back as null, so these lists may be null
        // after unparcelling.
        numberAndType = in.createTypedArrayList(PhoneNumberAndType.CREATOR);
        emailAddressAndType = in.createTypedArrayList(EmailAndType.CREATOR);
        postalAddressAndType = in.createTypedArrayList(PostalAddressAndType.CREATOR);
        webAddressAndType = in.createTypedArrayList(WebAddressAndType.CREATOR);
    }

    /**
     * Compare contacts  based on contact name
     */
    @Override
    public int compareTo(SoftPhoneContactModel softPhoneModel) {
        // Throws NullPointerException if either display name is null; ordering ignores case, so
        // "bob" and "Bob" compare equal.
        return getDisplayName().compareToIgnoreCase(softPhoneModel.getDisplayName());
    }

    /**
     * Gets the default PhoneNumberAndType for a device contact and returns it.
     *
     * @return returns the defaultNumberAndType.
     */
    public PhoneNumberAndType getDefaultNumberAndType() {
        return defaultNumberAndType;
    }

    /**
     * Gets the displayname of contact.
     *
     * @return returns the displayName.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the email address and type of contact and returns them.
     *
     * @return returns the email address and type.
     */
    public List<EmailAndType> getEmailAddressAndType() {
        return emailAddressAndType;
    }

    /**
     * Gets the Id of contact.
     *
     * @return returns the id.
     */
    public String getId() {
        return id;
    }

    /**
     * Gets uri of an image of contact and returns it.
     *
     * @return returns the imageUri.
     */
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Gets List of PhoneNumberAndType of contact and returns it.
     *
     * @return returns the list of all Phone numbers and Types.
     */

    public List<PhoneNumberAndType> getNumberAndType() {
        return numberAndType;
    }

    /**
     * Gets Postal addresses and Types of contact and returns it.
     *
     * @return returns list of Postal addresses and Types of a contact.
     */

    public List<PostalAddressAndType> getPostalAddressAndType() {
        return postalAddressAndType;
    }

    /**
     * Gets Type for a given phoneNumber and returns it.
     *
     * @param phoneNumber parameter to get the type of.
     * @return returns the type of given phoneNumber.
     */
    public String getTypeByNumber(String phoneNumber) {
        if (numberAndType != null) {
            for (PhoneNumberAndType phoneNumberAndType : numberAndType) {
                // non digit characters are removed from saved phone numbers format in contacts
                String number = AppUtils.digitsOnly(phoneNumberAndType.getPhoneNumber());
                // First matching entry wins when several entries share the same digits.
                if (number.equals(phoneNumber)) {
                    return phoneNumberAndType.getPhoneNumberType();
                }
            }
        }
        // Returns an empty string, not null, when the list is null or no number matches.
        return "";
    }

    /**
     * Gets List of WebAddressTypes of contact and returns it.
     *
     * @return returns the list of all Web Addresses and Types.
     */
    public List<WebAddressAndType> getWebAddressAndType() {
        return webAddressAndType;
    }

    public final void setDefaultNumberAndType(PhoneNumberAndType object) {
        defaultNumberAndType = object;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The stored list is the caller's own instance, so later changes by the caller show up here.
     */
    public final void setEmailAndType(ArrayList<EmailAndType> emailAndType) {
        this.emailAddressAndType = emailAndType;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImageUri(Uri uri) {
        imageUri = uri;
    }

    public final void setNumberAndType(ArrayList<PhoneNumberAndType> numberAndType) {
        this.numberAndType = numberAndType;
    }

    public final void setPostalAddressAndType(ArrayList<PostalAddressAndType> postalAddressAndType) {
        this.postalAddressAndType = postalAddressAndType;
    }

    public void setWebAddressAndType(ArrayList<WebAddressAndType> webAddressAndType) {
        this.webAddressAndType = webAddressAndType;
    }

    @Override
    public String toString() {
        return "SoftPhoneContactModel{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", imageUri=" + imageUri +
                ", defaultNumberAndType=" + defaultNumberAndType +
                ", numberAndType=" + numberAndType +
                ", emailAddressAndType=" + emailAddressAndType +
                ", postalAddressAndType=" + postalAddressAndType +
                ", webAddressAndType=" + webAddressAndType +
                '}';
    }

    // Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; adding a field means adding it at the
        // same position in both.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeParcelable(imageUri, flags);
        dest.writeParcelable(defaultNumberAndType, flags);
        dest.writeTypedList(numberAndType);
        dest.writeTypedList(emailAddressAndType);
        dest.writeTypedList(postalAddressAndType);
        dest.writeTypedList(webAddressAndType);
    }
}
