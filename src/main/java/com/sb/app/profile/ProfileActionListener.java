/*
 * Callbacks from the profile list: a profile was deleted (onProfileUpdated) or its enable switch
 * changed (onProfileRemoved).
 */
package com.sb.app.profile;

import com.sb.sdk.profilemanager.Profile;

public interface ProfileActionListener {
	void onProfileUpdated(Profile profile);
	void onProfileRemoved(Profile profile);
}
