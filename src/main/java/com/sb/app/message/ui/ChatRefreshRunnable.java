/*
 * When run, refreshes the activity UI first and only then passes the stored conversation to the
 * XMPP service's updateConversation. Posting it lets both steps run on the thread that executes
 * it.
 */
package com.sb.app.message.ui;

import core.lib.sdk.xmpp.entities.Conversation2;

/**
 * Refreshes the activity and applies the given conversation
 */
class ChatRefreshRunnable implements Runnable {
    ChatRefreshRunnable(ChattingActivityMessage.ListenerHost owner, Conversation2 conversation) {
        this.owner = owner;
        this.message = conversation;
    }

    final ChattingActivityMessage.ListenerHost owner;

    final Conversation2 message;

    @Override
    public void run() {
        this.owner.activity.refreshUiReal();
        this.owner.activity.xmppService.updateConversation(this.message);
    }
}
