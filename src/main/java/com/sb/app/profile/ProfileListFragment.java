/*
 * Shows the profile list handed in through the fragment arguments, using a ProfileListAdapter, and
 * refreshes it whenever a "broadcast_profile_changed" local broadcast arrives. Taps and long
 * presses on offline, non-header rows drive a single selection held in selectedIndex. Each
 * selection change updates the adapter highlight and swaps the options menu between add mode and
 * done/delete mode. Deleting a selected profile goes through an OkCancelDialog, whose positive
 * result is reported to the host activity's ProfileActionListener. The host must implement that
 * listener, and list actions are only allowed when it is a ProfileSettingsActivity reporting no
 * accounts.
 */
package com.sb.app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.SipProfileType;

import java.util.ArrayList;
import java.util.Timer;

public class ProfileListFragment extends Fragment implements ProfileListCallback, OkCancelDialog.ResultListener
{
	/**
	 * Set in onAttach and cleared in onDetach, so events that arrive after detaching are dropped
	 * by the null checks in onResult and onProfileAction.
	 */
	private ProfileActionListener listener;
	/**
	 * Stays null unless the host is a ProfileSettingsActivity; while it is null, every click and
	 * the add and delete menu items only show the "Call in progress" toast.
	 */
	private ProfileSettingsActivity settingsActivity;
	private final int pollIntervalMs = 1000;
	private final int retryDelayMs = 2000;
	private ArrayList<Profile> profiles;
	private ProfileListAdapter adapter;
	private ListView profileListView;
	private TextView noAccountView;
	private Context context;
	private boolean redirected;
	private Timer timer;
	private OkCancelDialog deleteDialog;
	private Menu optionsMenu = null;

	/**
	 * Holds the adapter position of the selected row, or -1 for none; it drives both the row
	 * highlight and which menu items are visible.
	 */
	private int selectedIndex = -1;

	public ProfileListFragment()
	{
	}

	private void confirmDelete()
	{
		showDeleteDialog();
	}

	/**
	 * Takes parallel arrays, where command[i] applies to ids[i]; it does nothing until
	 * onCreateOptionsMenu has stored the menu, and it skips ids the menu lacks.
	 */
	private void setMenuItemsVisible( int[] ids, String[] command )
	{
		if( optionsMenu != null )
		{
			for( int i = 0; i < ids.length; i++ )
			{
				MenuItem item = optionsMenu.findItem( ids[ i ] );
				if( item != null )
				{
					item.setVisible( command[ i ] != "hide" );
				}
			}
		}
	}

	/**
	 * The profile list and the login flag travel in arguments so that onCreate can read them back.
	 */
	public static ProfileListFragment newInstance( ArrayList<Profile> profiles, boolean isFromLogin )
	{
		ProfileListFragment instance = new ProfileListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList( "enableProfile_info", profiles );
		args.putBoolean( "REDIRECTED", isFromLogin );
		instance.setArguments( args );
		return instance;
	}

	private void showDeleteDialog()
	{
		FragmentManager fm = getParentFragmentManager();
		deleteDialog = new OkCancelDialog();
		deleteDialog.setListener( this );
		Bundle args = new Bundle();
		args.putString( "args_title", getResources().getString( R.string.delete_dialog_title_Profile ) );
		args.putString( "args_message", getResources().getString( R.string.delete_dialog_message ) );
		args.putInt( "args_type", 0 );
		deleteDialog.setArguments( args );
		deleteDialog.show( fm, "Delete Dialog" );
	}

	/**
	 * For -1, done and delete are hidden and add is shown; for any other index, done and delete
	 * are shown and add is hidden.
	 */
	private void updateMenuVisibility( int index )
	{
		if( index == -1 )
		{
			setMenuItemsVisible( new int[]{ R.id.menu_item_done, R.id.menu_item_delete, R.id.menu_add_profile },
				new String[]{ "hide", "hide", "show" } );
		}
		else
		{
			setMenuItemsVisible( new int[]{ R.id.menu_item_done, R.id.menu_item_delete, R.id.menu_add_profile },
				new String[]{ "show", "show", "hide" } );
		}
		return;
	}

	/**
	 * A null profile is written explicitly as the "profile" extra; the add-profile menu item calls
	 * this with null.
	 */
	private void openProfileDetails( Profile profile )
	{
		Intent intent = new Intent( context, ProfileDetailsActivity.class );
		if( profile == null )
		{
			intent.putExtra( "profile", (Parcelable)null );
		}
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		startActivity( intent );
	}

	@Override
	public void onCreate( Bundle args )
	{
		super.onCreate( args );

		setHasOptionsMenu( true );
		// Stored because the adapter uses it for resources and dialogs, and the broadcast receiver
		// casts it back to ProfileSettingsActivity.
		context = getActivity();
		if( getActivity() instanceof ProfileSettingsActivity )
		{
			settingsActivity = (ProfileSettingsActivity)getActivity();
		}
		if( getArguments() != null )
		{
			// onCreateView calls profiles.isEmpty(), so the arguments must carry a non-null list.
			profiles = getArguments().getParcelableArrayList( "enableProfile_info" );
			redirected = getArguments().getBoolean( "REDIRECTED" );
		}

		// Registered here and unregistered in onDestroy; both use the application context.
		IntentFilter filter = new IntentFilter( "broadcast_profile_changed" );
		LocalBroadcastManager.getInstance( getActivity().getApplicationContext() ).registerReceiver( profileChangeReceiver,
			filter );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		super.onCreateOptionsMenu( menu, inflater );
		inflater.inflate( R.menu.menu_settings, menu );
		optionsMenu = menu;
	}

	BroadcastReceiver profileChangeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			AppUtils.logInfo( "NotifyChange", "ProfileListFragment -> onReceive" );

			// Assumes the context is a ProfileSettingsActivity and that onCreateView has already created the
			// adapter.
			profiles = ((ProfileSettingsActivity)ProfileListFragment.this.context).buildAccountList();
			adapter.setProfiles( profiles );
			// A list that starts empty never gets the adapter in onCreateView, so it is attached
			// here on the first non-empty refresh and the empty-state text is swapped out.
			if( !profiles.isEmpty() && profileListView.getAdapter() == null )
			{
				profileListView.setAdapter( adapter );
				noAccountView.setVisibility( View.GONE );
				profileListView.setVisibility( View.VISIBLE );
			}
		}
	};

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rootView = inflater.inflate( R.layout.profile_list, container, false );

		// Set up the UI elements to use for the returned view
		noAccountView = (TextView)rootView.findViewById( R.id.no_active_account );
		profileListView = (ListView)rootView.findViewById( R.id.profile_listview );
		profileListView.setChoiceMode( ListView.CHOICE_MODE_SINGLE );

		adapter = new ProfileListAdapter( context, profiles, this );

		// An empty list leaves the ListView with no adapter and shows the no-account text instead.
		if( profiles.isEmpty() )
		{
			profileListView.setVisibility( View.GONE );
			noAccountView.setVisibility( View.VISIBLE );
		}
		else
		{
			profileListView.setAdapter( adapter );
			noAccountView.setVisibility( View.GONE );
			profileListView.setVisibility( View.VISIBLE );
		}
		// when redirected here, scroll to the end of the list
		if( redirected == true )
		{
			// Scrolls to the last row; with 5 rows this selects position 4.
			profileListView.setSelection( adapter.getCount() - 1 );
		}

		profileListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> parent, View view, int profileIndex, long id )
			{
				// The same check guards the delete and add menu items; isCallInProgress returns
				// true in the opposite case where hasAccounts is true.
				if( settingsActivity != null && !settingsActivity.hasAccounts() )
				{
					final Profile profile = adapter.getItem( profileIndex );

					// With nothing selected, a tap opens the details screen for an OFFLINE,
					// non-header profile; taps on headers and on other profile types do nothing.
					if( selectedIndex == -1 )
					{
						if( !profile.isHeader() && profile.getSipProfileType().equals( SipProfileType.OFFLINE ) )
						{
							Intent intent = new Intent( context, ProfileDetailsActivity.class );
							intent.putExtra( "profile", (Parcelable)profile );
							intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
							startActivity( intent );
						}
					}
					else
					{
						// Once a row is selected, a tap toggles it. For example, with row 3
						// selected, tapping row 3 resets to -1, tapping offline row 5 moves the
						// selection to 5, and tapping a header leaves it at 3.
						if( selectedIndex == profileIndex )
						{
							selectedIndex = -1;
						}
						else if( !profile.isHeader() && profile.getSipProfileType().equals( SipProfileType.OFFLINE ) )
						{
							selectedIndex = profileIndex;
						}
						adapter.setSelectedPosition( selectedIndex );
						updateMenuVisibility( selectedIndex );
					}
				}
				else
				{
					Toast.makeText( context, "Call in progress", Toast.LENGTH_SHORT ).show();
				}
			}
		} );

		profileListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick( AdapterView<?> parent, View view, int profileIndex, long id )
			{
				final Profile profile = adapter.getItem( profileIndex );

				// A long press uses the same toggle rules but skips the call-in-progress check, so
				// this is how selection mode starts from -1.
				if( selectedIndex == profileIndex )
				{
					selectedIndex = -1;
				}
				else if( !profile.isHeader() && profile.getSipProfileType().equals( SipProfileType.OFFLINE ) )
				{
					selectedIndex = profileIndex;
				}
				adapter.setSelectedPosition( selectedIndex );
				updateMenuVisibility( selectedIndex );
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		} );
		// Cancelled in onDestroy.
		if( timer == null )
		{
			// Only created when null, so rebuilding the view keeps the same Timer.
			timer = new Timer();
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Uses the Timer created in onCreateView.
		timer.cancel();

		// Undoes the registration from onCreate, on the same application-context
		// LocalBroadcastManager.
		LocalBroadcastManager.getInstance( getActivity().getApplicationContext() ).unregisterReceiver(
			profileChangeReceiver );
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem menuItem )
	{
		int itemId = menuItem.getItemId();
		switch( itemId )
		{
			// This only opens the confirmation dialog; the deletion is reported later from
			// onResult.
			case R.id.menu_item_delete:
			{
				if( settingsActivity != null && !settingsActivity.hasAccounts() )
				{
					confirmDelete();
				}
				else
				{
					Toast.makeText( context, "Call in progress", Toast.LENGTH_SHORT ).show();
				}
			}
			break;
			case R.id.menu_add_profile:
			{
				if( settingsActivity != null && !settingsActivity.hasAccounts() )
				{
					openProfileDetails( null );
				}
				else
				{
					Toast.makeText( context, "Call in progress", Toast.LENGTH_SHORT ).show();
				}
			}
			break;
			case R.id.menu_item_done:
			{
				// Leaves selection mode, clearing the highlight and restoring the add item.
				selectedIndex = -1;
				adapter.setSelectedPosition( selectedIndex );
				updateMenuVisibility( selectedIndex );
			}
			break;
		}
		// Every case falls through to the superclass result instead of returning true.
		return super.onOptionsItemSelected( menuItem );
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Called when a dialog's result is received
	 *
	 * @param resultMap the {@code Bundle} containing the results of the dialog's actions
	 */
	@Override
	public void onResult( Bundle resultMap )
	{
		// "TAG_RESULT" is read as true for a confirmed delete. The adapter adds rows in the same
		// order as profiles, headers included, so selectedIndex indexes the same profile in both.
		if( resultMap.getBoolean( "TAG_RESULT" ) )
		{
			if( listener != null )
			{
				listener.onProfileDeleted( profiles.get( selectedIndex ) );
			}
		}
	}

	/**
	 * Forwards an action on a {@code Profile} to the attached listener
	 *
	 * @param profile the {@code Profile} the action applies to
	 */
	@Override
	public void onProfileAction( Profile profile )
	{
		if( listener != null )
		{
			// Any profile action is reported as a state change.
			listener.onProfileStateChanged( profile );
		}
	}

	@Override
	public boolean isCallInProgress()
	{
		// Reports false whenever the host is not a ProfileSettingsActivity.
		return settingsActivity != null && settingsActivity.hasAccounts();
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
	}

	/**
	 * Called when the {@code Fragment} is attached to its context
	 *
	 * @param context the context containing this {@code Fragment}
	 */
	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		// Hosts that do not implement ProfileActionListener fail immediately at attach time, so
		// listener is non-null from here until onDetach.
		if( context instanceof ProfileActionListener )
		{
			listener = (ProfileActionListener)context;
		}
		else
		{
			throw new RuntimeException( context + " must implement OnFragmentInteractionListener" );
		}
	}
}
