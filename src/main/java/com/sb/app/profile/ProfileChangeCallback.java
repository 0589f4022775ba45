/*
 * Result listener for the secure profile dialog. It forwards the returned profile to the adapter's
 * listener when one is set, then always redraws the list.
 */
package com.sb.app.profile;

import com.sb.app.application.dialog.SecureProfileDialog;
import com.sb.sdk.profilemanager.Profile;

class ProfileChangeCallback implements SecureProfileDialog.ResultListener {
	final ProfileListAdapter adapter;

	ProfileChangeCallback(ProfileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(Profile profile) {
		if (adapter.listener != null) {
			adapter.listener.onProfileAction(profile);
		}
		adapter.notifyDataSetChanged();
	}
}
