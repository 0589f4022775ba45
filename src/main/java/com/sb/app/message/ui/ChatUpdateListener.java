package com.sb.app.message.ui;

import android.widget.AbsListView;

import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;

import com.sb.sdk.messagemanager.services.XmppConnectionService;

import java.util.List;

/**
 * Listener for conversation updates
 */
class ChatUpdateListener implements XmppConnectionService.ConversationUpdateListener {
    /**
     * Moves service callbacks onto the activity's UI thread.
     */
    ChatUpdateListener(ChattingActivityMessage.ActivityCallback parent, AbsListView list) {
        this.activityCallback = parent;
        this.listView = list;
    }

    final ChattingActivityMessage.ActivityCallback activityCallback;
    final AbsListView listView;

    @Override
    public void onToast(int messageId) {
        this.activityCallback.activity.runOnUiThread(
                new ToastRunnable(this, messageId));
    }

    @Override
    public void onMessagesUpdated(int eventId, Conversation2 conversation2) {
        // eventId and conversation2 are not used; ScrollRestorer reads the state from the
        // activity.
        this.activityCallback.activity.runOnUiThread(new ScrollRestorer(this));
    }

    // Searches for the message ID (which may be null) and returns its position in the given messages.
    protected int findMessagePosition(final String messageId, final List<BuddyItem> messages) {
        // If messageId is null, return the last item
        if (messageId == null) {
            // An empty list gives -1 here; ScrollRestorer clamps that to 0.
            return messages.size() - 1;
        }

        // Returns the top-level index i even when the ID belongs to a message merged into item i.
        // Returns -1 when nothing matches.
        for (int i = 0; i < messages.size(); ++i) {
            if (messageId.equals(messages.get(i).getMessageId())) {
                return i;
            }

            // If the message was merged, then we need to check the IDs of all of its merged messages.
            BuddyItem mergedIt = messages.get(i);
            // Follows the chain only while each message reports isMergedWithNext.
            while (mergedIt != null && mergedIt.isMergedWithNext()) {
                mergedIt = mergedIt.getNextMessage();
                if (mergedIt != null && messageId.equals(mergedIt.getMessageId())) {
                    return i;
                }
            }
        }

        return -1;
    }
}
