/*
 * Click handler bound to one buddy and one ChatScreen; each click passes that same buddy to the
 * screen's handleBuddyAction.
 */
package com.sb.app.message.ui.buddylist;

import android.view.View;

import core.lib.sdk.xmpp.entities.BuddyItem;

class BuddyActionListener implements View.OnClickListener {

    final ChatScreen screen;
    final BuddyItem buddy;

    BuddyActionListener(final ChatScreen screen, final BuddyItem buddy) {
        this.screen = screen;
        this.buddy = buddy;
    }

    @Override
    public void onClick(final View view) {
        screen.handleBuddyAction(buddy);
    }
}
