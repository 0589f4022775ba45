/*
 * Receives scroll deltas, as floats, from ScrollDispatcher for each list scroll.
 */
package com.sb.app.contact;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyScrollCallback {
    void onScrolled(RecyclerView recyclerView, float dx, float dy);
}
