package com.sb.app.message.ui;

/**
 * {@link Runnable} class to show a string resource as a message
 */
 class ShowStringRunnable implements Runnable {

    ShowStringRunnable(ChattingActivityMessage.RefreshHost parent, int res) {
        this.owner = parent;
        this.stringRes = res;
    }

    final int stringRes;

    final ChattingActivityMessage.RefreshHost owner;

    @Override
    public void run() {
        // The resource is looked up when this runs, using the activity's current resources.
        this.owner.activity.showErrorToast(this.stringRes);
    }
}
