/*
 * Consumes ACTION_MOVE events so the view's own handling never sees a drag. Every other action
 * returns false and proceeds normally.
 */
package com.sb.app.profile;

import android.view.MotionEvent;
import android.view.View;

class ConsumeMoveTouchListener implements View.OnTouchListener {
	final ProfileListAdapter adapter;

	ConsumeMoveTouchListener(ProfileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return true; // consume move events
		}
		return false;
	}
}
