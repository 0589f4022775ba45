/*
 * Rebuilds EmailAndType objects from a Parcel for the CREATOR field and allocates empty arrays of
 * the requested size.
 */
package com.sb.sdk.contactmanager;

import android.os.Parcel;
import android.os.Parcelable;

class EmailAndTypeCreator implements Parcelable.Creator<EmailAndType> {
    @Override
    public EmailAndType createFromParcel(Parcel source) {
        return new EmailAndType(source);
    }

    @Override
    public EmailAndType[] newArray(int size) {
        return new EmailAndType[size];
    }
}
