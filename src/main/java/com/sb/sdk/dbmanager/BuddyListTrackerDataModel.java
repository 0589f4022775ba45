/*
 * Maps one row of buddy_list_tracker, pairing a unique jid with a contact_id, for ORMLite to read
 * and write through the annotated fields. The FIELD_NAME constants serve as column names both in
 * the annotations and in the DAO manager's queries, so a column name changes in one place.
 * toString dumps every declared field for logging.
 */
package com.sb.sdk.dbmanager;

import app.image.AppUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

@DatabaseTable(tableName = "buddy_list_tracker")
public class BuddyListTrackerDataModel {

	//Table Name 
	public static final String  TABLE_NAME_BUDDY_LIST_TRACKER = "buddy_list_tracker";

	//Column Names
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CONTACT_ID = "contact_id";
	public static final String FIELD_NAME_JID = "jid";
	
	@DatabaseField(columnName = FIELD_NAME_ID, generatedId = true )
	private int id;

	
	/**
	 * unique makes the database reject a second row with the same jid, and createUpdateTracker
	 * relies on this when it checks for a single match.
	 */
	@DatabaseField(columnName = FIELD_NAME_JID, dataType = DataType.STRING, canBeNull = false, unique = true)
	private String jid;

	
	@DatabaseField(canBeNull = false, columnName = FIELD_NAME_CONTACT_ID, dataType = DataType.STRING)
	private String contact_id;
	
	/**
	 * ORMLite needs this no-argument constructor to build instances from query results; id stays 0
	 * until an insert fills it.
	 */
	public BuddyListTrackerDataModel(){}
	
	public BuddyListTrackerDataModel(String contact_id, String jid){
		this.jid = jid;
		this.contact_id = contact_id;
	}

	public String getContact_id() {
		return contact_id;
	}

	public int getId() {
		return id;
	}

	public String getJid() {
		return jid;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	
	@Override
	public String toString()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		String str = System.getProperty("line.separator");
		localStringBuilder.append(getClass().getName());
		localStringBuilder.append(" BuddyListTracker Object {");
		localStringBuilder.append(str);
		// getDeclaredFields also returns the static constants, so they appear in the output next
		// to id, jid and contact_id, in an order the JVM does not guarantee.
		Field[] arrayOfField = getClass().getDeclaredFields();
		int i = arrayOfField.length;
		int j = 0;
		while (true)
		{
			if (j >= i)
			{
				localStringBuilder.append("}");
				return localStringBuilder.toString();
			}
			Field localField = arrayOfField[j];
			localStringBuilder.append("  ");
			try
			{
				localStringBuilder.append(localField.getName());
				localStringBuilder.append(": ");
				// If reading the value fails, the name and ": " are already written, so that line
				// ends with no value.
				localStringBuilder.append(localField.get(this));
			}
			catch (IllegalAccessException localIllegalAccessException)
			{
				AppUtils.logInfo(BuddyListTrackerDataModel.class.getSimpleName(), localIllegalAccessException.getMessage());
			}
			localStringBuilder.append(str);
			++j;
		}
	}
	
}
