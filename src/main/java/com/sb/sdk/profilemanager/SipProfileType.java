/*
 * SIP profile kinds whose values are their names with spaces in place of underscores; Profile
 * writes them to parcels by ordinal.
 */
package com.sb.sdk.profilemanager;

public enum SipProfileType {
    ONLINE_DEFAULT("ONLINE DEFAULT"),
    ONLINE_CABIN("ONLINE CABIN"),
    OFFLINE("OFFLINE"),
    AUTO_DISCOVER("AUTO DISCOVER");
    
    private String value;

    SipProfileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
