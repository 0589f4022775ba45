/*
 * Holds an email address and its type label, and can be written to a Parcel and rebuilt from one
 * through CREATOR.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailAndType implements Parcelable {
    public static final Creator<EmailAndType> CREATOR = new EmailAndTypeCreator();
    private String email;
    private String emailType;


    /**
     * Reads the fields in the order writeToParcel writes them, email then emailType; changing one
     * order without the other swaps the values.
     */
    protected EmailAndType(Parcel in) {
        this.email = in.readString();
        this.emailType = in.readString();
    }

    public EmailAndType(String email, String emailType) {
        this.email = email;
        this.emailType = emailType;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailType() {
        return emailType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmailAndType{" +
                "email='" + email + '\'' +
                ", emailType='" + emailType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(emailType);
    }
}
