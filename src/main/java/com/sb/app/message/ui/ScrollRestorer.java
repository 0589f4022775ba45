/*
 * Reloads the current conversation's messages on the UI thread while keeping the same message at
 * the same pixel offset on screen. It remembers the first visible message whose status is not 603,
 * then refills and filters the message list and notifies the adapter. It finds that message again
 * by id and scrolls it back into place. Finally it marks the conversation's messages as loaded.
 */
package com.sb.app.message.ui;

import android.view.View;

import core.lib.sdk.xmpp.entities.BuddyItem;
import app.image.AppUtils;

/**
 * Restores the list position after the message list has been updated.
 */
class ScrollRestorer implements Runnable {
    ScrollRestorer(ChatUpdateListener parent) {
        this.parent = parent;
    }
    final ChatUpdateListener parent;

    @Override
    public void run() {
        // Get the current location
        int index = this.parent.activityCallback.activity.messagesView.getFirstVisiblePosition();

        // Remember the ID of the first visible message whose status is not 603.
        String messageId = null;
        BuddyItem firstVisibleViewOrNullMessage = null;
        int offset = 0;
        // Skips status-603 entries starting from the first visible position. Example: if the first
        // visible position is 10, messages 10 and 11 are 603 and 12 is not, so offset ends at 2
        // and message 12's id is kept. If every remaining entry is 603, the last one checked is
        // used.
        while (index + offset < this.parent.activityCallback.activity.messages.size()) {
            firstVisibleViewOrNullMessage = this.parent.activityCallback.activity.messages.get(index + offset);
            if (firstVisibleViewOrNullMessage.getStatus() != 603) {
                break;
            } else {
                ++offset;
            }
        }

        if (firstVisibleViewOrNullMessage != null) {
            messageId = firstVisibleViewOrNullMessage.getMessageId();
        }

        // Calculate the visible offset
        View top = this.parent.activityCallback.activity.messagesView.getChildAt(offset);
        // An offset of 2 reads the third visible child, which matches the message chosen above. A
        // missing child gives an offset of 0.
        int visibleOffset = (top == null) ? 0 : top.getTop();

        this.parent.activityCallback.activity.getCurrentConversation().populateWithMessages(this.parent.activityCallback.activity.messages);
        try {
            this.parent.activityCallback.activity.filterMessages(this.parent.activityCallback.activity.messages,  this.parent.activityCallback.activity.getCurrentConversation());
        } catch (IllegalStateException e) {
            AppUtils.logInfo("TAG_XMPP_LOG", "caught illegal state exception while updating status messages");
        }

        this.parent.activityCallback.activity.messageAdapter.notifyDataSetChanged();

        // Scroll back the appropriate offset
        index = Math.max(this.parent.findMessagePosition(messageId, this.parent.activityCallback.activity.messages), 0);
        // A null id resolves to the last message. An id that is not found gives -1, which Math.max
        // turns into position 0.
        this.parent.activityCallback.activity.messagesView.setSelectionFromTop(index, visibleOffset);

        this.parent.activityCallback.activity.getCurrentConversation().messagesLoaded.set(true);
    }
}
