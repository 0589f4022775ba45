/*
 * Turns a touch on this bar into a list position and scrolls the attached RecyclerView there.
 * Until the list and its adapter are set and the bar has a height, touches fall through to the
 * default handling.
 */
package com.sb.app.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The bar beside the contact list: dragging along it jumps the list to the same fraction of its
 * length and shows the sticky letter while dragging.
 */
public class ContactListFastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView stickyIndex;

    public ContactListFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setStickyIndex(TextView stickyIndex) {
        this.stickyIndex = stickyIndex;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null || getHeight() == 0) return super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int count = recyclerView.getAdapter().getItemCount();
            // Clamping maps touches dragged above or below the bar to the first or last item. For
            // example, y 150 on a 300-pixel bar with 40 items gives position 20.
            float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int position = Math.min(count - 1, (int) (fraction * count));
            // With an empty adapter, count - 1 is -1, so nothing scrolls, yet the event is still
            // consumed.
            if (position >= 0) recyclerView.scrollToPosition(position);
            if (stickyIndex != null) stickyIndex.setVisibility(VISIBLE);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
