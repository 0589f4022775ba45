package com.sb.app.message.ui;

/**
 * {@link Runnable} to show a string resource as a message
 */
class ShowResourceToastRunnable implements Runnable {

    ShowResourceToastRunnable(ChattingActivityMessage.ListenerHost parent, int resource) {
        this.owner = parent;
        this.stringRes = resource;
    }

    final int stringRes;

    final ChattingActivityMessage.ListenerHost owner;

    @Override
    public void run() {
        // The string is resolved when this runs; an unknown id throws Resources.NotFoundException.
        this.owner.activity.showErrorToast(this.stringRes);
    }
}
