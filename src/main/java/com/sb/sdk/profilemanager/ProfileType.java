/*
 * Profile kinds, each with a value equal to its name except HEADER, whose value is "Header".
 */
package com.sb.sdk.profilemanager;

public enum ProfileType {

    NONE("NONE"),
    SIP("SIP"),
    XMPP("XMPP"),
    SIP_XMPP("SIP_XMPP"),
    IAX("IAX"),
    HEADER("Header");

    private String value;

    ProfileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
