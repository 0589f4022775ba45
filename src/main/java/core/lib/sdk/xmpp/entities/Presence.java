/*
 * Tracks one buddy's presence per resource in two maps keyed by resource name, plus a separate set
 * of feature strings. update keeps the maps in step, and getState folds all resources into the
 * single most available state.
 */
package core.lib.sdk.xmpp.entities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * the presences a buddy announced, one per resource, with their status messages
 */
public class Presence {
    /**
     * Insertion-ordered, so getStatusMessages lists messages in the order the resources first came
     * online.
     */
    private final Map<String, PresenceState> states = new LinkedHashMap<>();
    private final Map<String, String> statusMessages = new LinkedHashMap<>();

    /**
     * Synchronized with the readers, so state and status message for a resource are never seen
     * half-updated.
     */
    public synchronized void update(String resource, PresenceState state, String statusMessage) {
        // An OFFLINE update removes the resource entirely, so OFFLINE is never stored and an empty
        // map means offline.
        if (state == PresenceState.OFFLINE) {
            states.remove(resource);
            statusMessages.remove(resource);
        } else {
            states.put(resource, state);
            // A null status message removes the old one, so a resource that stops sending a
            // message no longer shows a stale one.
            if (statusMessage != null) statusMessages.put(resource, statusMessage);
            else statusMessages.remove(resource);
        }
    }

    /** the most available state of all resources */
    public synchronized PresenceState getState() {
        // Lower ordinal means more available (ONLINE 0, AWAY 1, BUSY 2, OFFLINE 3); resources AWAY
        // and BUSY give AWAY, and no resources give OFFLINE.
        PresenceState best = PresenceState.OFFLINE;
        for (PresenceState s : states.values()) if (s.ordinal() < best.ordinal()) best = s;
        return best;
    }

    public synchronized List<String> getStatusMessages() {
        return new ArrayList<>(statusMessages.values());
    }

    /**
     * Kept apart from the per-resource maps; features are not tied to any one resource.
     */
    private final java.util.Set<String> features = new java.util.HashSet<>();

    public synchronized void addFeature(String feature) {
        features.add(feature);
    }

    public synchronized boolean supportsFeature(String feature) {
        return features.contains(feature);
    }

    public synchronized void clear() {
        states.clear();
        statusMessages.clear();
    }
}
