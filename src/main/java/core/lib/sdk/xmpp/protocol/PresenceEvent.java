/*
 * Represents one incoming presence, with its sender address and the key fingerprints it carried,
 * and reports whether it has a sender at all.
 */
package core.lib.sdk.xmpp.protocol;

import java.util.Collections;
import java.util.List;

import core.lib.sdk.xmpp.protocol.address.ProfileState;

/**
 * a presence of a buddy that arrived, with the key fingerprints it announced
 */
public class PresenceEvent {
    private final ProfileState jid;
    private final List<String> fingerprints;

    public PresenceEvent(ProfileState jid, List<String> fingerprints) {
        this.jid = jid;
        // A null list is replaced by an empty one, so callers can iterate the fingerprints without
        // a null check.
        this.fingerprints = fingerprints == null ? Collections.<String>emptyList() : fingerprints;
    }

    public ProfileState getJid() {
        return jid;
    }

    public List<String> getFingerprints() {
        return fingerprints;
    }

    public boolean isValid() {
        // Valid only when the sender address is present.
        return jid != null;
    }
}
