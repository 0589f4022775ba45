/*
 * Screen for adding (mode 1) or editing (mode 2) a Profile under one manufacturer group.
 * newInstance sets the mode on the instance and puts the group and any existing profile in the
 * arguments; onCreate reads them back before onCreateView binds the views. The selected AccountProfile
 * in cabinRouter is the shared state. The edit path or the cabin spinner chooses it,
 * populateFields copies its values into the form, and the three switches write user taps back into
 * it. On Done, saveProfile validates the form against the router's extension range and hands a new
 * or rebuilt Profile to the hosting ProfileDetailsActivity.
 */
package com.sb.app.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.widget.CustomSpinner;
import com.sb.app.profile.manufacturer.AccountProfile;
import com.sb.app.profile.manufacturer.ProfileGroup;
import com.sb.app.profile.manufacturer.ProtocolWrapper;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileMetaDataParser;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import app.autodiscovery.AutoDiscoveryExtension;
import app.autodiscovery.RouterProfile;
import app.image.AppUtils;
import app.image.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A fragment representing the New profile screen.
 */
public class NewProfileFragment extends Fragment {

	private EditText profileNameInput;
	private EditText extensionInput;
	private TextView passwordLabel;
	private EditText passwordInput;
	private EditText domainInput;
	private TextView dialPlansLink;
	private Button doneButton;
	private ProgressBar progressBar;
	private Switch secureCallSwitch;
	private Switch inbandSwitch;
	private Switch rfcSwitch;
	private Context context;
	private ProfileDetailsActivity activity;
	private ProfileGroup manufacturer;
	CustomSpinner cabinSpinner;
	private CustomSpinner protocolSpinner;
	private TextView protocolLabel;
	/**
	 * Profile passed in the arguments, or null when adding from scratch. In edit mode
	 * populateFields reads its name, and buildProfile starts from it when its cabin still matches
	 * the selected router.
	 */
	private Profile profile;
	/**
	 * Protocol chosen in the protocol spinner. It stays null unless populateFields shows that
	 * spinner, and saveProfile reads it only when adding without an existing profile.
	 */
	private ProtocolWrapper selectedProtocol = null;
	private ImageView manufacturerLogo;
	private TextView cabinRouterNameView;
	// 1: add a new profile, 2: edit an existing profile
	private int mode = 1;
	/**
	 * Groups parsed from profiles.txt by validateExtension in edit mode, used to look up the
	 * stored definition of the selected router.
	 */
	private List<ProfileGroup> manufacturers;
	/**
	 * Set once populateFields has filled the form.
	 */
	private boolean dataLoaded;
	/**
	 * When true, the next Done press only refills the form from cabinRouter and clears the flag,
	 * so nothing is saved on that press.
	 */
	private boolean refreshPending;
	View rootView;
	/**
	 * Router entry behind the form. It is null until the edit path, the custom/generic path or the
	 * spinner listener sets it, and the switch listeners change it in place.
	 */
	private AccountProfile cabinRouter;

	/**
	 * Takes the context from getContext() and keeps the host only when it is a ProfileDetailsActivity.
	 * Otherwise activity stays null and saveProfile ignores Done. It also reads the group and
	 * optional profile under the keys newInstance uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();

		if ((getActivity()) instanceof ProfileDetailsActivity) {
			activity = (ProfileDetailsActivity) getActivity();
		}

		if (getArguments() != null) {
			manufacturer = getArguments().getParcelable("manufacture_name");
			profile = getArguments().getParcelable("profile");
			mode = getArguments().getInt("mode", mode);
		}
	}

	/**
	 * Binds every view, bolds the labels, shows a matching manufacturer logo, wires the switches
	 * and Done, then lets setupCabinSpinner pick the router. The manufacturer argument must be
	 * non-null, because its name is read directly.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.showToolbar();

		// Inflate the layout for this fragment
		rootView =  inflater.inflate(R.layout.fragment_new_profile, container, false);

		TextView textView = rootView.findViewById(R.id.profile_name_label);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		TextView textLabel = rootView.findViewById(R.id.profile_name_label);
		textLabel.setTypeface(Typeface.DEFAULT_BOLD);

		TextView textPasswordLabel = rootView.findViewById(R.id.text_profile_password_label);
		textPasswordLabel.setTypeface(Typeface.DEFAULT_BOLD);

		TextView textDomainLabel = rootView.findViewById(R.id.text_profile_domain_label);
		textDomainLabel.setTypeface(Typeface.DEFAULT_BOLD);

		TextView textExtensionLabel = rootView.findViewById(R.id.text_profile_extension_label);
		textExtensionLabel.setTypeface(Typeface.DEFAULT_BOLD);

		manufacturerLogo = rootView.findViewById(R.id.manufacturer_logo);

		cabinRouterNameView = rootView.findViewById(R.id.text_cabin_router_name);
		cabinRouterNameView.setTypeface(Typeface.DEFAULT_BOLD);

		profileNameInput = rootView.findViewById(R.id.text_profile_name);
		protocolLabel =  rootView.findViewById(R.id.text_profile_protocol_label);
		protocolSpinner =  rootView.findViewById(R.id.spinner_profile_protocol);
		extensionInput =  rootView.findViewById(R.id.text_profile_extension);
		passwordInput =  rootView.findViewById(R.id.text_profile_password);

		passwordLabel =  rootView.findViewById(R.id.text_profile_password_label);
		passwordLabel.setTypeface(Typeface.DEFAULT_BOLD);
		domainInput =  rootView.findViewById(R.id.text_profile_domain);
		dialPlansLink =  rootView.findViewById(R.id.text_profile_dial_plans);
		doneButton =  rootView.findViewById(R.id.button_profile_done);
		doneButton.setTypeface(Typeface.DEFAULT_BOLD);
		secureCallSwitch =  rootView.findViewById(R.id.secure_call_switch);
		inbandSwitch =  rootView.findViewById(R.id.inband_switch);
		rfcSwitch =  rootView.findViewById(R.id.switch_rfc);
		progressBar = rootView.findViewById(R.id.new_profile_progress);

		// When no drawable matches the group name, the layout's own image stays.
		Drawable drawable = loadManufacturerDrawable(manufacturer.getName());
		if (drawable != null)
		manufacturerLogo.setImageDrawable(drawable);

		// In edit mode the group's first router is taken as the one being edited and the form is
		// filled at once. setupCabinSpinner makes the same choice again below.
		if(mode == 2){
			dialPlansLink.setVisibility(View.VISIBLE);
			if (manufacturer.getCabinRouters() != null) {
				cabinRouter = manufacturer.getCabinRouters()[0];
				populateFields();
			}
		}

		secureCallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// isPressed filters out the setChecked calls made by populateFields, so only a
				// user's tap is copied into cabinRouter.
				if(compoundButton.isPressed() && cabinRouter != null) {
					cabinRouter.setSecuredVoice(b);
				}
			}
		});

		inbandSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(compoundButton.isPressed() && cabinRouter != null) {
					cabinRouter.setInband(b);
				}
			}
		});

		rfcSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(compoundButton.isPressed() && cabinRouter != null) {
					cabinRouter.setOutband(b);
				}
			}
		});

		doneButton.setOnClickListener(this::saveProfile);

		// Called last because every branch can fill the form or enable Done, which needs all the
		// views bound above.
		setupCabinSpinner(rootView);

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public int getMode() {
		return mode;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	/**
	 * Picks cabinRouter in one of three ways. Edit mode takes the group's first router and hides
	 * the spinner. A group name containing custom or generic (any case) also takes the first
	 * router, fills the form and enables Done. Any other group lists all its routers in the
	 * spinner and fills the form when one is picked. For example, a group named Generic SIP takes
	 * the second branch.
	 */
	private void setupCabinSpinner(View rootView) {
		cabinSpinner =  rootView.findViewById(R.id.spinner_cabin_router);
		cabinSpinner.clear();

		List<AccountProfile> cabinRouters = manufacturer.getCabinRouters() != null
				? Arrays.asList(manufacturer.getCabinRouters()) : new ArrayList<AccountProfile>();

		if (mode == 2) {
			if(manufacturer.getCabinRouters() == null)
				return;

			cabinRouter = manufacturer.getCabinRouters()[0];
			cabinSpinner.setVisibility(View.GONE);
			populateFields();
		} else if(manufacturer.getName().toLowerCase().contains("custom") || manufacturer.getName().toLowerCase().contains("generic")){
			cabinRouter = cabinRouters.get(0);
			cabinSpinner.setVisibility(View.GONE);
			populateFields();
			doneButton.setEnabled(true);
		} else {
			cabinSpinner.setVisibility(View.VISIBLE);
			cabinSpinner.setItems(cabinRouters);

			cabinSpinner.setItemSelectListener(new CustomSpinner.ItemSelectListener() {
				@Override
				public void onItemSelected(Object item) {
					AppUtils.logInfo("NewProfileFragment", "selected item: " + item.toString());
					cabinRouter = (AccountProfile)item;

					populateFields();
				}
			});
		}
	}

	/**
	 * Builds the Profile for an edit. With no original profile, or when the cabin in its metadata
	 * differs from the selected router's name, it creates a fresh one. That profile gets metadata
	 * from the group and router names, AUTO_DISCOVER type unless the router is named custom or
	 * generic (then OFFLINE), the router's dial plans and ProfileType.NONE. Otherwise it starts
	 * from this.profile.copy(). Name, password, domain and port from the form are set on either
	 * result.
	 */
	private Profile buildProfile()
	{
		String name = profileNameInput.getText().toString().trim();
		// An empty name falls back to the manufacturer group's name.
		if (name.length() <= 0)
			name = manufacturer.getName();

		String password = passwordInput.getText().toString().trim();
		String domain = domainInput.getText().toString().trim();

		// Port is the text after the first colon of the domain: "pbx:5060" gives "5060", and
		// "a:b:c" gives "b". A domain with no colon leaves the port empty.
		String port = "";
		if (!TextUtils.isEmpty(domain) && domain.contains(":")) {
			port = domain.split(":")[1];
		}

		Profile profile;
		if (this.profile == null ||
				!ProfileMetaDataParser.getCabin(this.profile.getMetaData()).equals(cabinRouter.getProfileName())) {
			profile = new Profile();
			profile.setMetaData(ProfileMetaDataParser.getMetaDataString(manufacturer.getName(),
					cabinRouter.getProfileName()));
			profile.setSipProfileType((!cabinRouter.getProfileName().equalsIgnoreCase("custom") &&
					!cabinRouter.getProfileName().equalsIgnoreCase("generic"))
					? SipProfileType.AUTO_DISCOVER
					: SipProfileType.OFFLINE);

			ArrayList<DialPlan> dialPlanList = new ArrayList<>();
			for (DialPlan plan : cabinRouter.getDialplan()) {
				dialPlanList.add(plan);
			}
			profile.setDialPlans(dialPlanList);

			profile.setProfileType(ProfileType.NONE);
		} else {
			profile = this.profile.copy();
		}

		profile.setName(name);
		profile.setPassword(password);
		profile.setDomain(domain);
		profile.setPort(port);

		return profile;
	}

	/**
	 * Turns a router extension written as start-end into the range shown to the user, with the end
	 * recomputed by AppUtils.getExtensionRangeEnd from 60 and the router name. For example,
	 * "100-199" passes start 100 and end 199. Input without a dash, such as a single number or
	 * guest, returns an empty string. Non-numeric parts make Integer.valueOf throw
	 * NumberFormatException.
	 */
	private String buildExtensionRange(String extension, String cabinRouter) {
		String[] exts = extension.split("-");
		String range = "";
		int start = 0;
		int end = 0;
		if (exts.length > 1) {
			start = Integer.valueOf(exts[0]);
			end = Integer.valueOf(exts[1]);
			end = AppUtils.getExtensionRangeEnd(start, end, 60, cabinRouter);
			range = start + "-" + end;
		}

		return range;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing its message in a
	 * short toast. The order is: a router is chosen; extension and domain are non-empty and the
	 * extension is not the select placeholder; the extension is digits only; the extension is in
	 * the router's range (validateExtension shows its own toast); the extension is not yet
	 * registered for that router in the profile manager; the name is non-empty. Returns true only
	 * when every check passes.
	 */
	private boolean validateInputs(String extension, String domain, String name) {
		String msg = null;

		if (cabinRouter == null) {
			msg = "Please select cabin router.";
		} else if (extension.matches("") || domain.matches("")
				|| extension.equals(getResources().getString(R.string.label_select_extension))) {
			msg = "Extension or Domain Field can not be empty.";
		} else if (!extension.matches("^[0-9]*$")) {
			msg = "Invalid Extension";
		} else if (!validateExtension(extension)) {
			return false;
		} else if(!(cabinRouter.getProfileName().equalsIgnoreCase("custom") ||
				cabinRouter.getProfileName().equalsIgnoreCase("generic"))
				&& !AppRuntime.getProfileManager().isExtensionAvailable(extension, cabinRouter.getProfileName())) {
			msg = "Extension is already registered";
		} else if (name.isEmpty()) {
			msg = "Profile Name Field can not be empty.";
		}

		if (msg != null) {
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * True when any auto-discovered router's name matches the account profile's name, ignoring
	 * case. An empty discovered list gives false.
	 */
	private boolean isRouterRegistered(AccountProfile cabinRouter) {
		List<RouterProfile> autoRouters = AppRuntime.getAutoDiscoveredRouters();
		boolean isRegistered = false;
		for (RouterProfile router : autoRouters) {
			if (router.getName().equalsIgnoreCase(cabinRouter.getProfileName())) {
				isRegistered = true;
				break;
			}
		}
		return isRegistered;
	}

	/**
	 * Checks the typed extension against the router's start-end range. Custom and generic routers
	 * pass at once, and so do edits of auto-discovered profiles. Other edits look the router up
	 * again in profiles.txt by group and router name, keeping cabinRouter when nothing matches.
	 * The range end comes from AppUtils.getExtensionRangeEnd, with a local range of 60 for
	 * discovered routers and 100 otherwise. A router extension of guest always passes. A failing
	 * value shows the suggested range in a toast.
	 */
	private boolean validateExtension(String cfgExtension) {
		AccountProfile cr = cabinRouter;
		if((cabinRouter.getProfileName().equalsIgnoreCase("custom") || cabinRouter.getProfileName().equalsIgnoreCase("generic"))) {
			return true;
		}

		if (mode == 2 && profile != null &&
				profile.getSipProfileType() == SipProfileType.AUTO_DISCOVER) {
			return true;
		} else if (mode == 2) {
			String profiles = AppUtils.readFile(context, "profiles.txt");
			if (profiles != null) {
				try {
					manufacturers = JsonUtils.fromJsonArray(profiles,
							ProfileGroup[].class, "manufacturer");

					AppUtils.logInfo("NewProfileFragment", "list: " + Arrays.asList(manufacturers));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The labelled break leaves both loops at the first router whose name matches inside
			// the matching group.
			if (manufacturers != null)
			outerloop:
			for (ProfileGroup mf : manufacturers) {
				if (mf.getName().equals(manufacturer.getName())) {
					for (AccountProfile crItem : mf.getCabinRouters()) {
						if (crItem.getProfileName().equals(cabinRouter.getProfileName())) {
							cr = crItem;
							break outerloop;
						}
					}
				}
			}
		}

		String extension = cr.getExtension();
		String[] exts = extension.split("-");

		boolean valid = false;
		int start = 0;
		int end = 0;
		String range = "";

		// Example: with router extension "100-199" and a typed 150, if getExtensionRangeEnd
		// returns 159, then 150 lies within 100..159 and passes. A typed 170 fails, and the toast
		// suggests 100-159.
		if (exts.length > 1) {
			start = Integer.valueOf(exts[0]);
			end = Integer.valueOf(exts[1]);
			int val = Integer.valueOf(cfgExtension);

			// Registered routers use a smaller local extension range
			int localRange = 100;
			if (isRouterRegistered(cr))
				localRange = 60;

			end = AppUtils.getExtensionRangeEnd(start, end, localRange, cr.getProfileName());

			if (val <= end && val >= start) {
				valid = true;
			}
			range = String.valueOf(start).concat("-").concat(String.valueOf(end));

		}

		// For guest, split yields one part, so valid is still false here. Returning before the
		// toast means no range hint is shown.
		if(extension.equalsIgnoreCase("guest"))
			return true;

		if (!valid) {
			Toast.makeText(getContext(),
					"Try extensions ranging ".concat(range),
					Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	/**
	 * Handles Done. It reads and trims the form and derives the port from the domain the same way
	 * buildProfile does. With no host activity it returns without any feedback. Once validation
	 * passes, it shows the progress bar and disables Done before handing the result to the
	 * activity.
	 */
	private void saveProfile(View view) {
		String name = profileNameInput.getText().toString().trim();
		String extension = extensionInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String domain = domainInput.getText().toString().trim();
		String port = "";
		if (!TextUtils.isEmpty(domain) && domain.contains(":")){
			port = domain.split(":")[1];
		}
		boolean secureCall = secureCallSwitch.isChecked();

		if (activity != null) {

			// A pending refresh uses up this press: the form is refilled from cabinRouter and
			// nothing is saved.
			if(refreshPending) {
				populateFields();
				refreshPending = false;
			    return;
			} else if (!validateInputs(extension, domain, name)){
				return;
			}

			progressBar.setVisibility(View.VISIBLE);
			doneButton.setEnabled(false);

			// Adding builds a new OFFLINE profile marked configured, active and modified, and
			// never primary, default or favourite. Its metadata ties it to the group and router
			// names.
			if (mode == 1) {
				if (cabinRouter == null) {
					Toast.makeText(getContext(), "Please select cabin router.", Toast.LENGTH_SHORT).show();
					return;
				}

				Profile newProfile = new Profile();
				newProfile.setName(name);
				newProfile.setPhoneNumber(extension);
				newProfile.setPassword(password);
				newProfile.setDomain(domain);
				newProfile.setPort(port);
				newProfile.setEnabled(true);
				newProfile.setSecuredCall(secureCall);
				newProfile.setDefault(false);

				newProfile.setSipProfileType(SipProfileType.OFFLINE);
				newProfile.setMetaData(ProfileMetaDataParser.getMetaDataString(manufacturer.getName(),
						cabinRouter.getProfileName()));


				// Type defaults to SIP. An existing profile passes on its type and user rank.
				// Otherwise rank NONE is used, and the protocol spinner's choice, if any, replaces
				// SIP.
				ProfileType type = ProfileType.SIP;
				if (profile != null) {
					newProfile.setRingGroup(profile.getRingGroup());
					type = profile.getProfileType();
				} else {
					newProfile.setRingGroup(AutoDiscoveryExtension.UserRank.NONE.getValue());
					if(selectedProtocol != null)
						type = selectedProtocol.getProtocol();
				}

				newProfile.setProfileType(type);

				activity.onNewProfileAdded(cabinRouter, newProfile);

			} else if (mode == 2) {

				// Editing starts from buildProfile, sets the form values again, adds the
				// extension, secure-voice flag and timestamp, and passes the result to
				// onUpdateProfile.
				Profile profile = buildProfile();
				profile.setName(name);
				profile.setPhoneNumber(extension);
				profile.setPassword(password);
				profile.setDomain(domain);
				profile.setPort(port);
				profile.setEnabled(true);
				profile.setSecuredCall(secureCall);
				activity.onUpdateProfile(profile);
			}
		}
	}

	/**
	 * The spinner item must be a ProtocolWrapper, or the cast throws ClassCastException.
	 */
	private void onProtocolSelected(Object o) {
		AppUtils.logInfo("NewProfileFragment", "selected protocol: " + o.toString());
		selectedProtocol = (ProtocolWrapper) o;
	}

	/**
	 * Creates the fragment for a mode (1 add, 2 edit). The mode is set on the instance, and it,
	 * the group and optional profile go into the arguments under the keys that onCreate reads.
	 */
	public static NewProfileFragment newInstance(int mode, ProfileGroup manufacturer,
												 Profile profile) {
		NewProfileFragment fragment = new NewProfileFragment();
		fragment.mode = mode;
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		args.putParcelable("manufacture_name", manufacturer);
		args.putParcelable("profile", profile);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Fills the form from cabinRouter, which must be non-null, and marks the data as loaded with
	 * Done enabled. Add mode uses the router name as the profile name. Edit mode uses the stored
	 * profile's name, so profile must be non-null there. Edits of auto-discovered profiles lock
	 * the text fields. Password, domain and switch states always come from the router.
	 */
	private void populateFields() {
		dataLoaded = true;
		doneButton.setEnabled(true);
		cabinRouterNameView.setText(cabinRouter.getProfileName());
		String extension;

		if (mode == 1)
			profileNameInput.setText(cabinRouter.getProfileName());
		else
			profileNameInput.setText(profile.getName());

		if (mode == 1) {
			// For registered domain account of a router replace username with the extension range
			if (isRouterRegistered(cabinRouter))
				extension = buildExtensionRange(cabinRouter.getExtension(), cabinRouter.getProfileName());
			else
				extension = cabinRouter.getExtension();

			// An empty range from buildExtensionRange, meaning the extension is not in start-end
			// form, falls back to the router's raw extension.
			if (!TextUtils.isEmpty(extension))
				extensionInput.setText(extension);
			else
				extensionInput.setText(cabinRouter.getExtension());
		} else {
			extensionInput.setText(cabinRouter.getExtension());
		}

		if (mode == 2 && profile != null &&
				Objects.equals(profile.getSipProfileType().getValue(), SipProfileType.AUTO_DISCOVER.getValue())) {
			profileNameInput.setEnabled(false);
			extensionInput.setEnabled(false);
			passwordInput.setEnabled(false);
			domainInput.setEnabled(false);
			passwordInput.setEnabled(false);
		}

		// The protocol spinner appears only when adding under a custom or generic group or router
		// name. Otherwise it and its label are hidden.
		if(mode != 2 &&
				((manufacturer.getName().toLowerCase().contains("custom") || manufacturer.getName().toLowerCase().contains("generic")) ||
				cabinRouter.getProfileName().toLowerCase().contains("custom") || cabinRouter.getProfileName().toLowerCase().contains("generic"))){
			protocolSpinner.setVisibility(View.VISIBLE);
			protocolLabel.setVisibility(View.VISIBLE);
			protocolSpinner.clear();
			List<ProtocolWrapper> protocols = new ArrayList<>();
			protocols.add(new ProtocolWrapper(ProfileType.SIP));
			protocols.add(new ProtocolWrapper(ProfileType.IAX));
			protocolSpinner.setItems(protocols);
			// SIP, the first item, is preselected, so selectedProtocol is non-null after this
			// branch even if the user never opens the spinner.
			selectedProtocol = new ProtocolWrapper(protocols.get(0).getProtocol());
			protocolSpinner.setItemSelectListener(this::onProtocolSelected);
			protocolSpinner.setSelection(selectedProtocol);
		} else {
			protocolSpinner.setVisibility(View.GONE);
			protocolLabel.setVisibility(View.GONE);
		}
		passwordInput.setText(cabinRouter.getPassword());
		domainInput.setText(cabinRouter.getDomain());
		// These setChecked calls are not presses, so the switch listeners do not copy the values
		// back into cabinRouter.
		secureCallSwitch.setChecked(cabinRouter.isSecuredVoice());
		inbandSwitch.setChecked(cabinRouter.isInband());
		rfcSwitch.setChecked(cabinRouter.isOutband());

		// The listener reads the cabinRouter field when clicked, so after a new spinner choice the
		// dial plan screen gets the latest router's profile id.
		dialPlansLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent DialPlanIntent = new Intent(context, BaseDialPlanActivity.class);
				DialPlanIntent.putExtra("profileId", cabinRouter.getProfileId());
				DialPlanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(DialPlanIntent);

			}
		});
	}

	/**
	 * Maps a manufacturer name to a drawable named ic_manufacturer_md_ plus the lowercased name
	 * with whitespace removed. Names containing generic map to custom, and names containing sdr
	 * map to one fixed name. For example, "Generic Phone" becomes ic_manufacturer_md_custom, and
	 * "Cabin Net" becomes ic_manufacturer_md_cabinnet. Returns null for a null name.
	 */
	public Drawable loadManufacturerDrawable(String name) {
		if (name != null) {
			name = name.replaceAll("\\s+", "");
			if(name.toLowerCase().contains("generic"))
				name = "custom";

			String lowerCaseString = name.toLowerCase();
			if (lowerCaseString.contains("sdr")) {
				lowerCaseString = "satcomdirect";
			}
			name = "ic_manufacturer_md_" + lowerCaseString;

			Resources resources = context.getResources();
			final int resourceId = resources.getIdentifier(name, "drawable",
					context.getPackageName());
			// getIdentifier returns 0 when the package has no drawable with that name, so the
			// caller gets null.
			if (resourceId == 0) {
				return null;
			} else {
				return resources.getDrawable(resourceId);
			}
		}
		return null;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
}
