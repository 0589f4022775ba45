package com.sb.app.profile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.dialog.SecureProfileDialog;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileMetaDataParser;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.ServerEnvironment;
import com.sb.sdk.profilemanager.SipProfileType;

import java.util.ArrayList;
import java.util.TreeSet;

public class ProfileListAdapter extends BaseAdapter
{
	/**
	 * Rows in display order, header and regular profiles mixed; an adapter position indexes this
	 * list directly.
	 */
	private final ArrayList<Profile> profiles = new ArrayList<>();
	/**
	 * Positions in profiles that hold header rows. Each entry is the list size at the moment the
	 * header was added, so it stays valid only while rows are appended and never inserted or
	 * removed.
	 */
	private final TreeSet<Integer> headerPositions = new TreeSet<>();
	private final LayoutInflater inflater;
	final ProfileListCallback listener;
	final Context context;

	/**
	 * Highlighted row position, or -1 when no row is highlighted.
	 */
	private int selectedPosition = -1;

	/**
	 * One shared listener for every secure dialog this adapter opens.
	 */
	SecureProfileDialog.ResultListener secureListener = new ProfileChangeCallback( this );

	/**
	 * Creates a new instance of this adapter.
	 *
	 * @param context  the {@code Context} to use
	 * @param profiles the {@code List} of {@code Profile}s to display
	 * @param listener the callback to report profile actions to
	 */
	public ProfileListAdapter( Context context, ArrayList<Profile> profiles, ProfileListCallback listener )
	{
		// The context must be a g0 for showSecureDialog and must give access to the layout
		// inflater service.
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.listener = listener;

		// Headers are recorded by their position while appending, so the incoming order is the
		// display order.
		for( Profile profile : profiles )
		{
			if( profile.isHeader() )
			{
				addHeaderProfile( profile );
			}
			else
			{
				addProfile( profile );
			}
		}
	}

	/**
	 * Opens the secure voice dialog for one profile. The context cast fails with
	 * ClassCastException if the adapter was built with a context that is not a FragmentActivity.
	 */
	final void showSecureDialog( Profile profile )
	{
		FragmentManager manager = ((FragmentActivity)context).getSupportFragmentManager();
		SecureProfileDialog dialog = new SecureProfileDialog();
		dialog.setListener( secureListener );
		Bundle args = new Bundle();
		args.putString( "args_title", context.getResources().getString( R.string.secure_btn_title ) );
		args.putParcelable( "args_profile", profile );
		args.putInt( "args_type", 0 );
		dialog.setArguments( args );
		dialog.show( manager, "Secure Voice" );
	}

	/**
	 * Add a {@code Profile} to this adapter
	 *
	 * @param profile the {@code Profile} to add
	 */
	public void addProfile( Profile profile )
	{
		profiles.add( profile );
		notifyDataSetChanged();
	}

	/**
	 * Add a {@code Profile} header
	 *
	 * @param profile the {@code Profile} to show as a header row
	 */
	public void addHeaderProfile( Profile profile )
	{
		// Record the position before adding the row: with 3 rows already present, the header lands
		// at index 3 and 3 is stored.
		headerPositions.add( profiles.size() );
		profiles.add( profile );
		notifyDataSetChanged();
	}

	/**
	 * Returns the appropriate gray icon resource for a manufacturer
	 *
	 * @param manufacturer the manufacturer name to create the resource for
	 * @return a {@code Drawable} containing the gray icon to use, or null if a resource could not be found
	 */
	public Drawable getGrayManufacturerIcon( String manufacturer )
	{
		// A null manufacturer yields no icon rather than an exception.
		if( manufacturer == null ) return null;

		try
		{
			String resName = manufacturer;
			// Whitespace is stripped before lookup, so "Satcom Direct" maps to
			// "ic_manufacturer_md_gray_satcomdirect".
			resName = resName.replaceAll( "\\s+", "" );
			// Any name containing "generic" uses the custom icon, and this check wins over the
			// "sdr" check below.
			if( resName.toLowerCase().contains( "generic" ) )
			{
				resName = "custom";
			}
			else
			{
				resName = resName.toLowerCase().contains( "sdr" ) ? "satcomdirect" : resName;
			}
			resName = "ic_manufacturer_md_gray_" + resName.toLowerCase();
			Resources resources = context.getResources();
			// getIdentifier returns 0 when no drawable matches, and getDrawable(0) then throws
			// NotFoundException, which ends in a null return.
			int resId = resources.getIdentifier( resName, "drawable", context.getPackageName() );
			return resources.getDrawable( resId );
		}
		catch( Resources.NotFoundException e )
		{
			return null;
		}
	}

	/**
	 * Returns the appropriate icon resource for a manufacturer
	 *
	 * @param manufacturer the manufacturer name to create the resource for
	 * @return a {@code Drawable} containing the icon to use, or null if a resource could not be found
	 */
	public Drawable getManufacturerIcon( String manufacturer )
	{
		// Same name mapping as getGrayManufacturerIcon, but without the gray suffix; keep the two
		// methods in step.
		if( manufacturer == null ) return null;

		try
		{
			String resName = manufacturer;
			resName = resName.replaceAll( "\\s+", "" );
			if( resName.toLowerCase().contains( "generic" ) )
			{
				resName = "custom";
			}
			else
			{
				resName = resName.toLowerCase().contains( "sdr" ) ? "satcomdirect" : resName;
			}
			resName = "ic_manufacturer_md_" + resName.toLowerCase();
			Resources resources = context.getResources();
			int resId = resources.getIdentifier( resName, "drawable", context.getPackageName() );
			return resources.getDrawable( resId );
		}
		catch( Resources.NotFoundException e )
		{
			return null;
		}
	}

	/**
	 * Gets the number of {@code Profile}s being displayed
	 *
	 * @return the number of {@code Profile}s being displayed
	 */
	public int getCount()
	{
		return profiles.size();
	}

	/**
	 * Gets the ID associated with a {@code Profile} at a specified position in the adapter
	 *
	 * @param position the position in the adapter
	 * @return the position itself, used as the ID
	 */
	public long getItemId( int position )
	{
		// IDs are positions, so they change whenever the list is rebuilt.
		return position;
	}

	/**
	 * Gets the view type for the {@code Profile} at the given position
	 *
	 * @param position the position of the profile in the adapter.
	 * @return the view type for the {@code Profile} at the given position
	 */
	public int getItemViewType( int position )
	{
		// Returns 1 for header rows and 0 for regular rows; these values must stay below
		// getViewTypeCount.
		return headerPositions.contains( position ) ? 1 : 0;
	}

	/**
	 * Gets a view for a {@code Profile} at a specified position from the {@code Adapter}
	 *
	 * @param position    the position of the {@code Profile} being queried
	 * @param convertView the existing view to use if one exists
	 * @param parent      the {@code ViewGroup} parent view of the view returned
	 * @return the view for the {@code Profile} in the {@code Adapter}
	 */
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// Grab the profile
		Profile profile = profiles.get( position );

		// Determine what type of view to inflate based on the position.
		int type = getItemViewType( position );
		// Recycled views always come with the same view type, so the tag holds the matching holder
		// fields.
		ProfileViewHolder holder;
		if( convertView == null )
		{
			holder = new ProfileViewHolder();
			switch( type )
			{
				// regular profile row
				case 0:
					// Several holder fields take views whose IDs name other content; the binding
					// below depends on this exact pairing.
					convertView = inflater.inflate( R.layout.list_row_account_manually, null );
					holder.rowView = convertView;
					holder.iconView = (ImageView)convertView.findViewById( R.id.manufacturer_logo );
					holder.nameText = (TextView)convertView.findViewById( R.id.text_cabin_router_name );
					holder.nameText.setTypeface( Typeface.DEFAULT_BOLD );
					holder.protocolText = (TextView)convertView.findViewById( R.id.status_label );
					holder.extensionText = (TextView)convertView.findViewById( R.id.status_data );
					holder.domainText = (TextView)convertView.findViewById( R.id.extension_label );
					holder.passwordText = (TextView)convertView.findViewById( R.id.extension_data );
					holder.statusText = (TextView)convertView.findViewById( R.id.domain_label );
					holder.durationText = (TextView)convertView.findViewById( R.id.domain_data );
					holder.toggleSwitch = (Switch)convertView.findViewById( R.id.switch_enabled );
					holder.progressBar = (ProgressBar)convertView.findViewById( R.id.progress );
					holder.actionButton = (Button)convertView.findViewById( R.id.button_secure_status );
					holder.actionButton.setTypeface( Typeface.DEFAULT_BOLD );
					holder.actionsLayout = (LinearLayout)convertView.findViewById( R.id.account_display_name_layout );
					holder.subtitleText = (TextView)convertView.findViewById( R.id.display_name );
					holder.detailText = (TextView)convertView.findViewById( R.id.display_name_label );
					holder.expandedLayout = (LinearLayout)convertView.findViewById( R.id.account_ring_group_layout );
					holder.timeText = (TextView)convertView.findViewById( R.id.ring_group );
					holder.secondaryText = (TextView)convertView.findViewById( R.id.ring_group_label );
					break;

				// header row
				case 1:
					convertView = inflater.inflate( R.layout.profile_list_header, null );
					// Header rows are not clickable, though the list still reports clicks on them
					// to the item listeners.
					convertView.setClickable( false );
					holder.rowView = convertView;
					holder.callStatusText = (TextView)convertView.findViewById( R.id.profile_list_account_header );
					break;
			}
			convertView.setTag( holder );
		}
		else
		{
			holder = (ProfileViewHolder)convertView.getTag();
		}

		// Every branch below sets visibility, text and colour explicitly, because recycled rows
		// keep whatever state the previous profile left.
		switch( type )
		{
			case 0:
				// Default text values; later branches may overwrite them for online, disabled or
				// IAX/SIP rows.
				holder.extensionText.setText( profile.getRegistrationMessage() );
				holder.passwordText.setText( profile.getPhoneNumber() );
				holder.durationText.setText( profile.getDomain() );

				if( profile.getSipProfileType() == SipProfileType.ONLINE_DEFAULT || profile.getSipProfileType() == SipProfileType.ONLINE_CABIN )
				{
					holder.nameText.setText( "GoDirect Voice" );
					// In the TEST environment the configured server name is shown; otherwise the
					// fixed US server name is used.
					if( AppPreferences.getServerType().toString().equalsIgnoreCase( ServerEnvironment.TEST.getStrValue() ) )
						holder.durationText.setText( AppPreferences.getServerName() );
					else
						holder.durationText.setText( context.getText( R.string.us_server_name ) );
					if( profile.getSipProfileType() == SipProfileType.ONLINE_DEFAULT )
					{
						holder.actionButton.setVisibility( View.VISIBLE );
						holder.actionButton.setText( profile.isUseZRTP() ? "Secure On" : "Secure Off" );
						// Each bind installs a new listener so a recycled button acts on the
						// current profile.
						holder.actionButton.setOnClickListener( new CallClickListener( this, profile ) );
					}
					else
					{
						holder.actionButton.setVisibility( View.GONE );
					}
					holder.toggleSwitch.setVisibility( View.GONE );
				}
				else
				{
					if( profile.getSipProfileType() == SipProfileType.AUTO_DISCOVER )
					{
						holder.nameText.setText( profile.getName() );
						holder.toggleSwitch.setVisibility( View.GONE );
						holder.actionButton.setVisibility( View.GONE );
					}
					else
					{
						holder.nameText.setText( profile.getName() );
						holder.toggleSwitch.setVisibility( View.VISIBLE );
						holder.actionButton.setVisibility( View.GONE );
						holder.toggleSwitch.setOnCheckedChangeListener( null );
						holder.toggleSwitch.setChecked( profile.isEnabled() );
						// The new listener replaces the old one, so the switch acts on the current
						// profile. setChecked runs first, with no listener attached.
						holder.toggleSwitch.setOnCheckedChangeListener( new ProfileToggleListener( this, holder, profile ) );
						// Touch handling attached to the switch inside the list row.
						holder.toggleSwitch.setOnTouchListener( new ConsumeMoveTouchListener( this ) );
					}
				}

				if( profile.isEnabled() )
				{
					holder.iconView.setImageDrawable( getManufacturerIcon( ProfileMetaDataParser.getManufacturer( profile.getMetaData() ) ) );
					holder.protocolText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.domainText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.passwordText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.statusText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.durationText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.subtitleText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.detailText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.timeText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.secondaryText.setTextColor( context.getResources().getColor( R.color.text_black_100 ) );
					holder.extensionText.setTextColor( profile.isRegistered() ? context.getResources().getColor( R.color.green_light ) : context.getResources().getColor( R.color.red_light ) );
				}
				else
				{
					// Disabled rows replace the registration message with "Disabled" and gray
					// every text field.
					holder.extensionText.setText( "Disabled" );
					holder.iconView.setImageDrawable( getGrayManufacturerIcon( ProfileMetaDataParser.getManufacturer( profile.getMetaData() ) ) );
					holder.protocolText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.extensionText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.domainText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.passwordText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.statusText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.durationText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.subtitleText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.detailText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.timeText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
					holder.secondaryText.setTextColor( context.getResources().getColor( R.color.text_color_gray ) );
				}

				// The highlight must be reset on every bind, or a recycled row would keep it.
				if( selectedPosition == position )
				{
					holder.rowView.setBackgroundResource( R.color.app_color_hover );
				}
				else
				{
					holder.rowView.setBackgroundResource( R.color.transparent );
				}

				// The online default row keeps its plain number; other rows get a protocol suffix,
				// for example "1234 (SIP)".
				if( profile.getSipProfileType() != SipProfileType.ONLINE_DEFAULT )
				{
					if( profile.getProfileType() == ProfileType.IAX )
					{
						holder.passwordText.setText( profile.getPhoneNumber() + " (IAX)" );
					}
					else if( profile.getProfileType() == ProfileType.SIP )
					{
						holder.passwordText.setText( profile.getPhoneNumber() + " (SIP)" );
					}
				}

				holder.actionsLayout.setVisibility( View.GONE );
				holder.expandedLayout.setVisibility( View.GONE );
				break;

			case 1:
				holder.callStatusText.setText( profile.getName() );
				// A header with id -1 is shown in gray.
				holder.callStatusText.setTextColor( profile.getId() == -1 ? context.getResources().getColor( R.color.text_color_gray ) : context.getResources().getColor( R.color.text_black_100 ) );
				break;
		}

		return convertView;
	}

	/**
	 * Gets the number of different view types for the collection of profiles to display
	 *
	 * @return the number of different view types for the collection of profiles to display
	 */
	public int getViewTypeCount()
	{
		// Must cover every value returned by getItemViewType (0 and 1).
		return 2;
	}

	/**
	 * Gets the {@code Profile} at a specified position in the {@code Adapter}
	 *
	 * @param position the position in the {@code Adapter} to get the specified {@code Profile}
	 * @return the {@code Profile} at the position given
	 */
	public Profile getItem( int position )
	{
		return profiles.get( position );
	}

	public void setSelectedPosition( int position )
	{
		// Pass -1 to clear the highlight; every row is redrawn.
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setProfiles( ArrayList<Profile> profiles )
	{
		// Header positions are cleared together with the rows, since they index into the list that
		// is being replaced.
		headerPositions.clear();
		this.profiles.clear();

		for( Profile profile : profiles )
		{
			if( profile.isHeader() )
			{
				addHeaderProfile( profile );
			}
			else
			{
				addProfile( profile );
			}
		}
	}
}
