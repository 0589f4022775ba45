package com.sb.sdk.contactmanager;

/**
 * Contact fields, named after their setters.
 */
public enum ContactUpdateType {
    setId,
    setDisplayName,
    setImageUri,
    setDefaultNumberAndType,
    setNumberAndType,
    setEmailAndType,
    setPostalAddressAndType,
    setWebAddressAndType
}
