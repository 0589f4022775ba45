package core.lib.sdk.xmpp.entities;

/**
 * the availability a buddy shows
 */
public enum PresenceState {
    ONLINE, AWAY, BUSY, OFFLINE
}
