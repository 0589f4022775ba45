/*
 * Restores a profile row after a toggle by re-enabling its switch and hiding its progress bar. It
 * does nothing if the holder or either view is null.
 */
package com.sb.app.profile;

import android.view.View;

class ResetStateRunnable implements Runnable {
	final ProfileToggleListener toggleListener;

	ResetStateRunnable(ProfileToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void run() {
		if (toggleListener.holder != null && toggleListener.holder.toggleSwitch != null && toggleListener.holder.progressBar != null) {
			toggleListener.holder.toggleSwitch.setEnabled(true);
			toggleListener.holder.progressBar.setVisibility(View.GONE);
		}
	}
}
