/*
 * Plain holder for the views of one profile row, with package-private fields and no logic.
 * ProfileToggleListener reads its toggleSwitch and progressBar, and ResetStateRunnable checks both
 * for null before restoring them.
 */
package com.sb.app.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

class ProfileViewHolder {
	TextView nameText;
	TextView protocolText;
	ImageView iconView;
	View rowView;
	TextView secondaryText;
	TextView subtitleText;
	TextView detailText;
	LinearLayout actionsLayout;
	LinearLayout expandedLayout;
	Switch toggleSwitch;
	Button actionButton;
	TextView extensionText;
	TextView passwordText;
	TextView domainText;
	TextView statusText;
	ProgressBar progressBar;
	TextView timeText;
	TextView durationText;
	TextView callStatusText;
}
