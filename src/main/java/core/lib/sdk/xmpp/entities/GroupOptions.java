/*
 * Holds the member list of a group conversation and reports that corrections are allowed, which
 * allowsCorrections does for every conversation. Each member wraps one address and is named by its
 * resource, or else its local part.
 */
package core.lib.sdk.xmpp.entities;

import java.util.ArrayList;
import java.util.List;

import core.lib.sdk.xmpp.protocol.address.ProfileState;

/**
 * the members and rules of a group conversation; a one-to-one conversation has none
 */
public class GroupOptions {
    private final List<Member> members = new ArrayList<>();

    public List<Member> getMembers() {
        // Returns the live list, so callers add and remove members through it directly.
        return members;
    }

    public boolean allowsCorrections() {
        return true;
    }

    public static class Member {
        private final ProfileState address;

        public Member(ProfileState address) {
            this.address = address;
        }

        public String getName() {
            // A group address with a resource gives that resource as the name; without one, the
            // local part is used.
            return address.getResource() != null ? address.getResource() : address.getLocalpart();
        }

        public ProfileState getAddress() {
            return address;
        }
    }
}
