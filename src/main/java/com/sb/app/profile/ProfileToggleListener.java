/*
 * Handles a user flipping a profile's enable switch in the list. During a call the switch is
 * flipped back and a toast is shown. Otherwise the switch is locked, a progress bar appears, and
 * the profile's enabled flag is set and sent to the adapter's listener. A ResetStateRunnable
 * posted to the main looper unlocks the row three seconds later.
 */
package com.sb.app.profile;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.sb.sdk.profilemanager.Profile;

class ProfileToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ProfileListAdapter adapter;
	final ProfileViewHolder holder;
	final Profile profile;

	ProfileToggleListener(ProfileListAdapter adapter, ProfileViewHolder holder, Profile profile) {
		this.adapter = adapter;
		this.holder = holder;
		this.profile = profile;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// isPressed skips changes made by setChecked, including the flip-back below, so that flip
		// does not re-enter this method's logic.
		if (adapter.listener != null && compoundButton.isPressed()) {
			if (adapter.listener.isCallInProgress()) {
				holder.toggleSwitch.setChecked(!holder.toggleSwitch.isChecked());
				Toast.makeText(adapter.context, "Call in progress", Toast.LENGTH_SHORT).show();
			} else {
				holder.toggleSwitch.setEnabled(false);
				holder.progressBar.setVisibility(View.VISIBLE);
				profile.setEnabled(holder.toggleSwitch.isChecked());
				adapter.listener.onProfileAction(profile);

				// Re-enable the toggle switch after 3 seconds
				new Handler(Looper.getMainLooper()).postDelayed(new ResetStateRunnable(this), 3000);
			}
		}
	}
}
