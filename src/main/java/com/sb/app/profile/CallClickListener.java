/*
 * Click handler for one profile's call button. While the adapter's listener reports a call in
 * progress it only shows a toast. Otherwise, including when no listener is set, it opens the
 * secure dialog.
 */
package com.sb.app.profile;

import android.view.View;
import android.widget.Toast;

import com.sb.sdk.profilemanager.Profile;

class CallClickListener implements View.OnClickListener {
	final ProfileListAdapter adapter;
	final Profile profile;

	CallClickListener(ProfileListAdapter adapter, Profile profile) {
		this.adapter = adapter;
		this.profile = profile;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null && adapter.listener.isCallInProgress()) {
			Toast.makeText(adapter.context, "Call in progress", Toast.LENGTH_SHORT).show();
		} else {
			adapter.showSecureDialog(profile);
		}
	}
}
