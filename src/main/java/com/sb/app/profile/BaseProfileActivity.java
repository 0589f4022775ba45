/*
 * Base activity for the profile screens. On creation it applies AppUtils.setSecureFlag to the
 * window and caches the support fragment manager. Subclasses call updateProfile to copy an edited
 * Profile onto its stored ProfileDataModel and save it. They call sendAccountMessage to post an
 * account message for a profile id to the SIP session. The home/up menu item closes the activity.
 */
package com.sb.app.profile;

import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.base.ui.BaseActivity;
import app.service.AppContextHolder;
import app.image.AppUtils;

import com.sb.app.application.AppState;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.Profile;

public abstract class BaseProfileActivity extends BaseActivity {

    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        fragmentManager = getSupportFragmentManager();
    }

    protected void updateProfile(Profile uiProfile) {

        // Loads the stored record by the UI profile's id and overwrites each listed column from
        // the UI object. Stored fields not set below keep their database values.
        final ProfileDataModel profileDataModel = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(uiProfile.getId());
        profileDataModel.setProfile_state(uiProfile.isEnabled());
        profileDataModel.setProfile_name(uiProfile.getName());
        profileDataModel.setExtension(uiProfile.getPhoneNumber());
        profileDataModel.setPassword(uiProfile.getPassword());
        profileDataModel.setServer_address(uiProfile.getDomain());
        profileDataModel.setServer_port(uiProfile.getPort());
        profileDataModel.setIn_band(uiProfile.isInBand());
        profileDataModel.setOut_band(uiProfile.isOutBand());
        profileDataModel.setSecured(uiProfile.isSecuredCall());
        profileDataModel.setSecuredAccount(uiProfile.isSecuredAccount());
        profileDataModel.setIs_registered(uiProfile.isRegistered());
        profileDataModel.setRegistration_msg(uiProfile.getRegistrationMessage());
        profileDataModel.setSip_profile_type(uiProfile.getSipProfileType());
        profileDataModel.setMeta_data(uiProfile.getMetaData());
        profileDataModel.setDisplay_name(uiProfile.getDisplayName());
        profileDataModel.setRing_group(uiProfile.getRingGroup());
        profileDataModel.setProfile_type(uiProfile.getProfileType());
        // Logs the whole record after all setters have run, so the log shows exactly what is about
        // to be saved.
        AppUtils.logInfo("AccIssue", "updateProfile-> " + profileDataModel);
        // Writes back only after every field is copied, so the database never holds a half-updated
        // profile from this method.
        AppContextHolder.getDatabaseInitiator().profileDAOManager.update(profileDataModel);
    }

    /**
     * Wraps the account bundle in a Message with what = 1 and hands it to the SIP session. The
     * null check lets an overriding createAccountBundle return null to skip sending.
     */
    protected void sendAccountMessage(int profileId) {
        android.os.Bundle bundle = createAccountBundle(profileId);
        if (bundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getSipSession().sendMessage(msg);
        }

    }

    /**
     * Builds the payload the session reads: from_which_ui = 6, action_type = 20 and account_id =
     * the given profile id. Subclasses can override it to change or cancel the message.
     */
    protected Bundle createAccountBundle(int profileId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("from_which_ui", 6);
        bundle.putInt("action_type", 20);
        bundle.putInt("account_id", profileId);
        return bundle;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home/up arrow finishes the activity and consumes the event. Any other item
        // falls through to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
