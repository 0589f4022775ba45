package core.lib.sdk.xmpp.utils;

import java.util.List;

import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.GroupOptions;

/**
 * checks the names mentioned in a group message
 */
public final class MentionUtils {
    private MentionUtils() {
    }

    /** every name is a member of the group conversation */
    public static boolean areParticipants(Conversation2 conversation, List<String> names) {
        for (String name : names) {
            boolean found = false;
            for (GroupOptions.Member member : conversation.getGroupOptions().getMembers()) {
                if (name.equals(member.getAddress().getLocalpart()) || name.equals(member.getAddress().getResource())) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }
}
