/*
 * Restores or finalizes a conversation that was swiped out of the recent-messages list, using the
 * fragment's swipedContact as the shared pending item. undo puts it back into the adapter at its
 * original position, can reselect it, hands it back to the XMPP service and restores the scroll
 * position; discard drops it. Both clear swipedContact, so getTitle needs to run before either of
 * them. Scroll example: restorePosition 5, position 8 and 6 rows on screen give selection 6.
 */
package com.sb.app.message.ui;

import android.content.res.Resources;

import com.honeywell.aero.godirectvoice.R;
import core.lib.sdk.xmpp.entities.Conversation2;

import de.timroes.android.listview.EnhancedListView;

/**
 * {@link de.timroes.android.listview.EnhancedListView.Undoable} class which undoes the list item removal action by restoring the conversation to the adapter and position
 */
class UndoRemoveCallback extends EnhancedListView.Undoable {

    UndoRemoveCallback(RecentMessagesFragment.SwipeUndoState parent, int position, boolean refresh, int selection, int offset) {
        this.owner = parent;
        this.position = position;
        this.refreshOnUndo = refresh;
        this.restorePosition = selection;
        this.restoreOffset = offset;
    }

    final int position;

    final boolean refreshOnUndo;

    final int restorePosition;

    final int restoreOffset;

    final com.sb.app.message.ui.RecentMessagesFragment.SwipeUndoState owner;
    @Override
    public void discard() {
        if (!this.owner.fragment.swipedContact.isRead()) {
            this.owner.fragment.swipedContact.getMode();
        }
        this.owner.fragment.swipedContact = null;

    }

    @Override
    public String getTitle() {
        final Resources resources;
        final int textRes;
        // Mode 1 selects title_undo_swipe_out_muc, and any other mode selects
        // title_undo_swipe_out_conversation.
        if (this.owner.fragment.swipedContact.getMode() == 1) {
            resources = this.owner.fragment.getResources();
            textRes = R.string.title_undo_swipe_out_muc;
        } else {
            resources = this.owner.fragment.getResources();
            textRes = R.string.title_undo_swipe_out_conversation;
        }

        return resources.getString(textRes);
    }

    @Override
    public void undo() {
        // The conversation is kept in a local because swipedContact is cleared before the service
        // call below.
        Conversation2 restored = this.owner.fragment.swipedContact;
        this.owner.fragment.messageAdapter.insert(this.owner.fragment.swipedContact, this.position);
        if (this.refreshOnUndo) {
            this.owner.fragment.setSelectedContact(this.owner.fragment.swipedContact);
        }

        this.owner.fragment.swipedContact = null;
        // The restored conversation goes back to the service only after the adapter insert and the
        // optional reselection.
        this.owner.fragment.mainActivity.xmppService.restoreConversation(restored);

        // Shift the selection by one when fewer rows are shown than the restored position.
        this.owner.fragment.messageList.setSelectionFromTop(this.restorePosition + (this.owner.fragment.messageList.getChildCount() < this.position ? 1 : 0),
                this.restoreOffset);
    }
}
