/*
 * Turns single taps on RecyclerView rows into onItemClick callbacks that carry the tapped child
 * view and its layout position. Touch events are intercepted and passed through a GestureDetector
 * whose tap listener reports only a single tap's up event. The callback fires when that detector
 * returns true.
 */
package com.sb.app.contact;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContactClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * interface to detect click
     */
    public interface ContactClickCallback {
        void onItemClick(View view, int position);
    }

    /**
     * callback interface
     */
    private final ContactClickCallback listener;

    /**
     * touch event handler
     */
    GestureDetector gestureDetector;

    /**
     * public constructor
     */
    public ContactClickListener(final Context context, final ContactClickCallback listener) {
        this.listener = listener;
        this.setupGestureDetector(context);
    }

    private void setupGestureDetector(final Context context) {
        this.gestureDetector = new GestureDetector(context, new com.sb.app.contact.GestureTapListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        final View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // Because of short-circuiting, events that land outside any row, or that arrive with no
        // listener, never reach the gesture detector.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent))
            listener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));

        // Returning false leaves scrolling and child touch handling with the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


}
