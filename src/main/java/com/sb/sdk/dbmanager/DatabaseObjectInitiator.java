/*
 * Builds one DAO manager per entity from the same Context and exposes them as public fields for
 * direct use. closeDatabaseObjectInitiator closes the managers and sets every field to null.
 * toString prints each declared field with its current value.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import java.lang.reflect.Field;

public class DatabaseObjectInitiator {
	public UserSettingsDAOManager userSettingsDAOManager;
	public RecentDAOManager recentDAOManager;
	public ProfileDAOManager profileDAOManager;
	public DialPlanDAOManager dialPlanDAOManager;
	public UserDAOManager userDAOManager;
	public ContactSyncDAOManager contactSyncDAOManager;
	public ContactFavoriteDAOManager contactFavoriteDAOManager;
	public BuddyListTrackerDAOManager buddyListTrackerDAOManager;
	public SMSDAOManager smsdaoManager;

	/**
	 * If any manager constructor throws, for example the IllegalStateException of
	 * DialPlanDAOManager, this constructor throws too.
	 */
	public DatabaseObjectInitiator(Context context) {
		this.userSettingsDAOManager = new UserSettingsDAOManager(context);
		this.recentDAOManager = new RecentDAOManager(context);
		this.profileDAOManager = new ProfileDAOManager(context);
		this.dialPlanDAOManager = new DialPlanDAOManager(context);
		this.userDAOManager = new UserDAOManager(context);
		this.contactSyncDAOManager = new ContactSyncDAOManager(context);
		this.contactFavoriteDAOManager= new ContactFavoriteDAOManager(context);
		this.buddyListTrackerDAOManager = new BuddyListTrackerDAOManager(context);
		this.smsdaoManager = new SMSDAOManager(context);
	}

	public void closeDatabaseObjectInitiator() {
		this.userSettingsDAOManager.close();
		this.recentDAOManager.close();
		this.profileDAOManager.close();
		this.dialPlanDAOManager.close();
		this.userDAOManager.close();
		this.contactSyncDAOManager.close();
		this.contactFavoriteDAOManager.close();
		this.smsdaoManager.close();
		
		// After this, every field reads null, so a second call throws a NullPointerException on
		// the first close.
		this.userSettingsDAOManager = null;
		this.recentDAOManager = null;
		this.profileDAOManager = null;
		this.dialPlanDAOManager = null;
		this.userDAOManager = null;
		this.contactSyncDAOManager = null;
		this.contactFavoriteDAOManager = null;
		this.buddyListTrackerDAOManager = null;
		this.smsdaoManager = null;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");

		// Output is the class name, then one indented "name: value" line per declared field, e.g.
		// "recentDAOManager: null" after closeDatabaseObjectInitiator.
		result.append( this.getClass().getName() );
		result.append( " Object {" );
		result.append(newLine);

		//determine fields declared in this class only (no fields of superclass)
		Field[] fields = this.getClass().getDeclaredFields();

		//print field names paired with their values
		for ( Field field : fields  ) {
			result.append("  ");
			try {
				result.append( field.getName() );
				result.append(": ");
				// The value is printed through its own toString, or "null" for an empty field.
				result.append( field.get(this) );
			} catch ( IllegalAccessException ex ) {
				// inaccessible field: leave its value out
			}
			result.append(newLine);
		}
		result.append("}");

		return result.toString();
	}
}
