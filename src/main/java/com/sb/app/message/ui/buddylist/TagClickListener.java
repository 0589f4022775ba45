/*
 * Forwards tag chip clicks to the adapter's tagListener, passing the clicked TextView's text;
 * clicks on non-text views or with no listener set do nothing.
 */
package com.sb.app.message.ui.buddylist;

import android.view.View;
import android.widget.TextView;

class TagClickListener implements View.OnClickListener {
    final BuddyListAdapter adapter;

    TagClickListener(final BuddyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        if ((view instanceof TextView) && (adapter.tagListener != null)) {
            final String tag = ((TextView) view).getText().toString();
            adapter.tagListener.onTagClick(tag);
        }
    }
}
