/*
 * Stores three SIP profiles, closes the database objects and opens new ones, then reads the
 * profiles back split by kind. This shows that the rows persist beyond one DatabaseObjectInitiator
 * and that each kind goes to its own list.
 */
package com.sb.sdk.dbmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {

    /**
     * Builds profiles that differ only in name and kind, so the assertions depend on nothing but
     * those two fields.
     */
    private static ProfileDataModel profile(String name, SipProfileType type) {
        ProfileDataModel profile = new ProfileDataModel();
        profile.setProfile_name(name);
        profile.setSip_profile_type(type);
        profile.setProfile_type(ProfileType.SIP);
        profile.setExtension("201");
        profile.setPassword("secret");
        profile.setServer_address("127.0.0.1");
        profile.setServer_port("5060");
        return profile;
    }

    @Test
    public void storedProfilesOutliveTheDatabaseObjectsAndAreSortedByKind() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseObjectInitiator database = new DatabaseObjectInitiator(context);
        // The database helper is process-wide, so profiles an earlier test stored are still there.
        for (ProfileDataModel stored : database.profileDAOManager.getProfiles()) database.profileDAOManager.delete(stored);
        database.profileDAOManager.create(profile("office", SipProfileType.ONLINE_DEFAULT));
        database.profileDAOManager.create(profile("manual", SipProfileType.OFFLINE));
        database.profileDAOManager.create(profile("cabin", SipProfileType.ONLINE_CABIN));
        // Closing before reopening makes the reads come from the stored rows rather than from the
        // first initiator's objects.
        database.closeDatabaseObjectInitiator();

        DatabaseObjectInitiator reopened = new DatabaseObjectInitiator(context);
        List<ProfileDataModel> online = reopened.profileDAOManager.getOnlineProfiles();
        List<ProfileDataModel> offline = reopened.profileDAOManager.getOfflineProfiles();

        // Both ONLINE_DEFAULT and ONLINE_CABIN profiles count as online, with the default one
        // listed first; the OFFLINE profile appears only in the offline list.
        assertEquals(2, online.size());
        assertEquals("office", online.get(0).getProfile_name());
        assertEquals("cabin", online.get(1).getProfile_name());
        assertEquals(1, offline.size());
        assertEquals("manual", offline.get(0).getProfile_name());
    }
}
