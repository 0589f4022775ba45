/*
 * Reports a single tap's up event as handled, which makes ContactClickListener's GestureDetector
 * return true for that event and trigger the item click.
 */
package com.sb.app.contact;

import android.view.GestureDetector;
import android.view.MotionEvent;

class  GestureTapListener extends GestureDetector.SimpleOnGestureListener {
    GestureTapListener(final ContactClickListener parent) {
        this.parent = parent;
    }

    final com.sb.app.contact.ContactClickListener parent;

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
