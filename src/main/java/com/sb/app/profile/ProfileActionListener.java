/*
 * Callbacks for choosing a profile or reporting that one was edited.
 */
package com.sb.app.profile;

import com.sb.sdk.profilemanager.Profile;

public interface ProfileActionListener {
	void onProfileSelected(Profile profile);
	void onProfileEdited(Profile profile);
}
