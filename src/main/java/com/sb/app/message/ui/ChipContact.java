/*
 * Adapts a contact's URI, display name and subtitle to the chip library's model. getLabel shows
 * only the display name, while getId returns the name and subtitle joined by a newline. As a
 * result, two contacts that share a name but not a subtitle get distinct ids, and a null name or
 * subtitle appears as the text null in the id.
 */
package com.sb.app.message.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * this class is to handle chip data
 */
public class ChipContact implements com.pchmn.materialchips.model.ChipInterface {

    private final String displayName;

    private final String subtitle;

    private final Uri uri;
    private String label;

    public ChipContact(Uri uri, String displayName, String subtitle) {
        this.uri = uri;
        this.displayName = displayName;
        this.subtitle = subtitle;
        this.label = displayName + "\n" + subtitle;
    }

    @Override
    public String getLabel() {
        return this.displayName;
    }

    @Override
    public String getInfo() {
        return this.subtitle;
    }

    @Override
    public Uri getAvatarUri() {
        return this.uri;
    }

    @Override
    public Drawable getAvatarDrawable() {
        return null;
    }

    @Override
    public Object getId() {
        return this.label;
    }
}
