package com.sb.app.message.ui;

/**
 * {@link Runnable} to show a string resource as a message
 */
class ShowResourceMessageRunnable implements Runnable {

    ShowResourceMessageRunnable(ChattingActivityMessage.ToastHost parent, int message) {
        this.owner = parent;
        this.stringRes = message;
    }

    final int stringRes;

    final com.sb.app.message.ui.ChattingActivityMessage.ToastHost owner;
    @Override
    public void run() {
        // The string is resolved when this runs; an unknown id throws Resources.NotFoundException.
        this.owner.activity.showErrorToast(stringRes);
    }
}
