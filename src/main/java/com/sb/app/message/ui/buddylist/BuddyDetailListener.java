/*
 * Click handler that opens the details of the buddy it was built with, passing only that buddy's
 * id to the chat screen.
 */
package com.sb.app.message.ui.buddylist;

import android.view.View;

import core.lib.sdk.xmpp.entities.BuddyItem;

class BuddyDetailListener implements View.OnClickListener {

    final ChatScreen screen;
    final BuddyItem buddy;

    BuddyDetailListener(final ChatScreen screen, final BuddyItem item) {
        this.screen = screen;
        this.buddy = item;
    }

    @Override
    public void onClick(final View view) {
        screen.showBuddyDetails(buddy.getId());
    }
}
