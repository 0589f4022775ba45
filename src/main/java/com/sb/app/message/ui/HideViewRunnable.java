package com.sb.app.message.ui;

import android.view.View;

/**
 * Runnable that sets the visibility of a view to INVISIBLE.
 */
 class HideViewRunnable implements Runnable {
    HideViewRunnable(final com.sb.app.message.ui.ChattingActivityMessage.ViewHost parent, final View view) {
        this.owner = parent;
        this.view = view;
    }


    final View view;

    final com.sb.app.message.ui.ChattingActivityMessage.ViewHost owner;

    @Override
    public void run() {
        // INVISIBLE keeps the view's layout space, unlike GONE, so surrounding views do not shift.
        this.view.setVisibility(View.INVISIBLE);
    }
}
