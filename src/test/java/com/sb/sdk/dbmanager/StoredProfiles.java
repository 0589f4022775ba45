package com.sb.sdk.dbmanager;

import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import app.service.AppContextHolder;

/** Profiles the tests store in the app's database, which outlives a test. */
public final class StoredProfiles {

    private StoredProfiles() {
    }

    /** An enabled manual profile whose server is on this machine. */
    public static ProfileDataModel manual(String name, ProfileType type, String extension, String password, String port) {
        ProfileDataModel profile = new ProfileDataModel();
        profile.setProfile_name(name);
        profile.setDisplay_name(name);
        profile.setSip_profile_type(SipProfileType.OFFLINE);
        profile.setProfile_type(type);
        profile.setProfile_state(true);
        profile.setExtension(extension);
        profile.setPassword(password);
        profile.setServer_address("127.0.0.1");
        profile.setServer_port(port);
        return profile;
    }

    /** Deletes every stored profile. */
    public static void clear() {
        ProfileDAOManager profiles = AppContextHolder.getDatabaseInitiator().profileDAOManager;
        for (ProfileDataModel stored : profiles.getProfiles()) profiles.delete(stored);
    }
}
