/*
 * Forwards each RecyclerView scroll to every registered StickyScrollCallback in the order they
 * were added, widening the int deltas to floats. attachToRecyclerView installs it through
 * setOnScrollListener, which replaces any listener set that way before. A callback that is added
 * twice is called twice per scroll.
 */
package com.sb.app.contact;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScrollDispatcher extends RecyclerView.OnScrollListener {


    /** listeners notified of scroll events */
    private final List<StickyScrollCallback> _listeners = new ArrayList<>();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.dispatchScrolled(recyclerView, dx, dy);
    }

    public void dispatchScrolled(RecyclerView recyclerView, int dx, int dy) {
        for (StickyScrollCallback callback : this._listeners) {
            callback.onScrolled(recyclerView, dx, dy);
        }
    }

    public void addListener(StickyScrollCallback min) {
        this._listeners.add(min);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setOnScrollListener(this);
    }


}
