/*
 * Shows a long toast for a string resource, but only if the activity still has the conversation
 * that was current when the runnable was built. Any toast still held in preparingToast is
 * cancelled first, even when the new one is skipped. The new toast is stored there so the next one
 * can cancel it.
 */
package com.sb.app.message.ui;

import android.widget.Toast;

/**
 * {@link Runnable} to show a toast bubble by resource Id
 */
 class ToastRunnable implements Runnable {
    final int messageId;
    final ChatUpdateListener parent;
    final Object conversation;

    ToastRunnable(ChatUpdateListener parent, int messageId) {
        this.parent = parent;
        this.messageId = messageId;
        this.conversation = parent.activityCallback.activity.getCurrentConversation();
    }

    @Override
    public void run() {
        if (this.parent.activityCallback.activity.preparingToast != null) {
            this.parent.activityCallback.activity.preparingToast.cancel();
        }

        // The check compares references, so a switch to any other conversation object since
        // construction drops the toast.
        if (this.parent.activityCallback.activity.getCurrentConversation() != this.conversation) {
            return;
        }

        this.parent.activityCallback.activity.preparingToast = Toast.makeText(this.parent.listView.getContext(),this.messageId, Toast.LENGTH_LONG);
        this.parent.activityCallback.activity.preparingToast.show();
    }
}
