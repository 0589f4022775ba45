/*
 * Callbacks from the profile list: a profile was deleted (onProfileDeleted) or its enable switch
 * changed (onProfileStateChanged).
 */
package com.sb.app.profile;

import com.sb.sdk.profilemanager.Profile;

public interface ProfileActionListener {
	void onProfileDeleted(Profile profile);
	void onProfileStateChanged(Profile profile);
}
