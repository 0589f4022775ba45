/*
 * Shows a confirmation dialog whose direction, block or unblock, comes from the buddy's current
 * blocked flag, and on OK asks the hosting activity's XMPP service to apply it.
 */
package core.lib.sdk.xmpp.ui;

import android.app.AlertDialog;
import android.content.Context;

import app.voip.service.xmpp.ui.AppBaseActivity;

import core.lib.sdk.xmpp.entities.Blockable;
import core.lib.sdk.xmpp.entities.XmppBuddy;

/**
 * asks whether to block (or unblock) the buddy of a conversation or a domain
 */
public final class BlockDialogs {
    private BlockDialogs() {
    }

    public static void show(Context context, Blockable blockable) {
        XmppBuddy buddy = blockable.getContact();
        // Computed once when the dialog is built; the OK handler applies this value even if the
        // flag changes while the dialog is open.
        boolean block = !buddy.isBlocked();
        new AlertDialog.Builder(context)
                .setTitle(block ? "Block" : "Unblock")
                .setMessage((block ? "Block " : "Unblock ") + buddy.getDisplayName() + "?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // OK does nothing when the context is not that activity type or its service
                    // field is null.
                    if (context instanceof AppBaseActivity && ((AppBaseActivity) context).xmppService != null) {
                        ((AppBaseActivity) context).xmppService.toggleBlock(buddy, block);
                    }
                })
                .show();
    }
}
