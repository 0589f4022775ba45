package com.sb.app.message.ui.buddylist;

import android.net.Uri;
import android.view.View;

import core.lib.sdk.xmpp.storage.FileUtils;

import java.io.File;

/**
 * Opens a message attachment, preferring a local file resolved from the URI.
 */
class AttachmentClickListener implements View.OnClickListener {

    final ChatScreen screen;
    final Uri fileUri;

    AttachmentClickListener(final ChatScreen screen, final Uri uri) {
        this.screen = screen;
        this.fileUri = uri;
    }

    @Override
    public void onClick(final View view) {
        try {
            final String path = FileUtils.getPath(screen.activity, fileUri);
            // A null path, a missing file, or an exception from resolving or opening
            // falls back to handing the raw URI to the screen.
            if (path != null) {
                final File file = new File(path);
                if (file.exists()) {
                    screen.openFile(file);
                    return;
                }
            }
            screen.openUri(fileUri);
        } catch (Exception ex) {
            screen.openUri(fileUri);
        }
    }
}
