/*
 * Builds one navigation-drawer row per Profile, showing its display name, a phone number with a
 * leading plus added when needed, and a registration status icon. The adapter keeps its own
 * reference to the list it hands to ArrayAdapter, so getView reads rows by the same index. A tap
 * on a row goes through notifyProfileSelected, which posts the row position to MainActivity's
 * handler.
 */
package com.sb.app.application;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.profilemanager.Profile;

import java.util.List;

public class AccountSelectionAdapter extends ArrayAdapter<Profile> {

    private final List<Profile> profiles;
    private final LayoutInflater inflater;

    public AccountSelectionAdapter(Context context, int layoutResourceId,
                                   List<Profile> profiles) {
        super(context, layoutResourceId, profiles);
        this.profiles = profiles;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a message with what 3 and action_type 11 plus the tapped position. If MainActivity
     * has no handler, the message is never sent and the tap is lost.
     */
    final void notifyProfileSelected(int profilePostion) {
        // Notify main UI thread activity on user interaction
        // Handle drawer click event
        Message msg = new Message();
        msg.what = 3;
        Bundle msgData = new Bundle();
        msgData.putInt("action_type", 11);
        msgData.putInt(
                "profile_list_adapter_position", profilePostion);
        msg.setData(msgData);
        if (MainActivity.getMainHandler() != null) {
            msg.setTarget(MainActivity.getMainHandler());
            msg.sendToTarget();
        }

    }

    /**
     * A fresh row is inflated on every call and convertView is ignored, so no row state carries
     * over from a recycled view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the row view
        View rowView = inflater.inflate(R.layout.navigation_drawer_account_selection,
                parent, false);
        FrameLayout profile = rowView.findViewById(R.id.profile);
        TextView account = rowView.findViewById(R.id.account_row);
        account.setTypeface(Typeface.DEFAULT_BOLD);
        TextView accountExt = rowView.findViewById(R.id.account_row_ext);
        CustomImageView connexionStatus = rowView.findViewById(R.id.status_view);
        Profile genericInfo = profiles.get(position);
        account.setText(genericInfo.getDisplayName());
        String number = genericInfo.getPhoneNumber();
        // The plus is added only when the number has none and is longer than four characters. For
        // example, "12345" becomes "+12345", while "1234" stays as it is.
        if (!number.contains("+") && number.length() > 4)
            number = String.format("+%s", number);
        accountExt.setText(AppUtils.encryptIfNumeric(number, getContext()));

        // The icon is set only when the profile manager is ready. A status equal to "Registered"
        // in any letter case shows the registered icon, and any other value shows the unregistered
        // one. A NullPointerException anywhere in the lookup chain is logged and leaves the
        // layout's default image.
        try{
            if(AppRuntime.getProfileManager().isReady()) {
                if(AppRuntime.getProfileManager()
                        .getAccount(genericInfo.getId())
                        .getStatus().getValue().equalsIgnoreCase("Registered")) {
                    connexionStatus
                            .setImageResource(R.drawable.nav_registered_profile);
                }
                else {
                    connexionStatus
                            .setImageResource(R.drawable.nav_unregistered_profile);
            }
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

        // The lambda captures this row's position, so each row reports its own index.
        profile.setOnClickListener(view -> notifyProfileSelected(position));
        return rowView;
    }


}
