/*
 * Defines one row of the buddy list, with names, highlight, presence, address, tags and sort
 * order. The defaults route getJid to getProfileState, give no photo, make the item its own
 * contact, and derive inactivity from presence.
 */
package core.lib.sdk.xmpp.entities;

import core.lib.sdk.xmpp.protocol.address.ProfileState;

/**
 * a row of the buddy list: an XMPP buddy or an auto-discovered extension
 */
public interface ContactItem extends TagHolder, Comparable<ContactItem> {

    String getDisplayName();

    String getSecondaryText();

    boolean isHighlighted();

    PresenceState getPresenceState();

    ProfileState getProfileState();

    default ProfileState getJid() {
        return getProfileState();
    }

    default String getPhotoUrl() {
        return null;
    }

    default ContactItem getContact() {
        return this;
    }

    default boolean isInvisible() {
        return false;
    }

    default boolean isInactive() {
        // Anything short of ONLINE counts as inactive, so AWAY, BUSY and OFFLINE all return true.
        return getPresenceState() != PresenceState.ONLINE;
    }
}
