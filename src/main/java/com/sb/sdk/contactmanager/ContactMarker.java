package com.sb.sdk.contactmanager;

/**
 * Marker interface without members.
 */
public interface ContactMarker {
}
