package app.autodiscovery;

import java.util.List;

/**
 * ProfileListener is notified when the discovered AutoDiscoveryExtension
 * profiles are loaded and when the profile list is reset.
 */
public interface ProfileListener {
	/**
	 * Called when a scan window closes, after which the profile list should be treated as empty.
	 */
	void onReset();
	void onProfilesLoaded(List<AutoDiscoveryExtension> profiles);
}
