/*
 * Callback for a tapped tag chip, receiving the tag's displayed text.
 */
package com.sb.app.message.ui.buddylist;

public interface OnTagClickListener {
    public void onTagClick(final String tag);
}
