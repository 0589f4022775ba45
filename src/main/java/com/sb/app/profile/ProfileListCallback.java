package com.sb.app.profile;

import com.sb.sdk.profilemanager.Profile;

/**
 * Interface used by a {@code ProfileListAdapter} to report back to its owner
 */
public interface ProfileListCallback
{
	/**
	 * Informs the owner about an action on a {@code Profile}
	 *
	 * @param profile the {@code Profile} the action applies to
	 */
	void onProfileAction( Profile profile );

	/**
	 * Determines whether the activity has an active call in progress.
	 *
	 * @return True if the activity has an active call in progress, false otherwise.
	 */
	boolean isCallInProgress();
}
