/*
 * Click handler that, on each click, asks the chat screen's activity to select the buddy captured
 * when the listener was created.
 */
package com.sb.app.message.ui.buddylist;

import android.view.View;

import core.lib.sdk.xmpp.entities.BuddyItem;

class BuddyClickListener implements View.OnClickListener {

    final ChatScreen screen;
    final BuddyItem buddy;

    BuddyClickListener(final ChatScreen screen, final BuddyItem item) {
        this.screen = screen;
        this.buddy = item;
    }

    @Override
    public void onClick(final View view) {
        screen.activity.selectBuddy(buddy);
    }
}
