package com.sb.sdk.dbmanager;

import app.image.AppUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

/**
 * 
 * This is class which has Dialplan data model and dialplan table scheme 
 * 
 *
 */
@DatabaseTable(tableName = DialPlanDataModel.TABLE_NAME_DIALPLAN)
public class DialPlanDataModel {

	/**
	 * Column names that queries use; they must match the columnName values in the annotations
	 * below.
	 */
	public static final String FIELD_NAME_ADD_PREFIX = "add_prefix";

	public static final String FIELD_NAME_ID = "id";

	public static final String FIELD_NAME_MATCH_NUMBER = "match_number";

	/**
	 * The trailing spaces are part of the column name in the schema, so queries must use this
	 * constant unchanged.
	 */
	public static final String FIELD_NAME_NAME = "name  ";

	public static final String FIELD_NAME_PRIORITY = "priority";

	public static final String FIELD_NAME_PROFILE_ID = "profile_id";

	public static final String FIELD_NAME_REMOVE_PREFIX = "remove_prefix";

	public static final String TABLE_NAME_DIALPLAN = "dialplan";

	@DatabaseField(columnName = FIELD_NAME_ID, generatedId = true)
	private int id;

	/**
	 * Added as an integer column with default 0 for rows that existed before the upgrade.
	 */
	@DatabaseField(canBeNull = true)
	private int user_id;

	/**
	 * The column stores the profile id; on read, foreignAutoRefresh loads the full profile with an
	 * extra query.
	 */
	@DatabaseField(columnName = FIELD_NAME_PROFILE_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false)
	private ProfileDataModel profile;
	
	@DatabaseField(columnName = FIELD_NAME_NAME, canBeNull = false)
	private String name;

	@DatabaseField(columnName = FIELD_NAME_MATCH_NUMBER, defaultValue = "", canBeNull = true)
	private String match_number;

	@DatabaseField(columnName = FIELD_NAME_REMOVE_PREFIX, defaultValue = "", canBeNull = true)
	private String remove_prefix;

	@DatabaseField(columnName = FIELD_NAME_ADD_PREFIX, defaultValue = "",canBeNull = true)
	private String add_prefix;

	/**
	 * Lower values come first in getDialPlansByProfileId.
	 */
	@DatabaseField(columnName = FIELD_NAME_PRIORITY, defaultValue = "0", canBeNull = true)
	private int priority;

	/**
	 * OrmLite needs a no-argument constructor to create rows it has read.
	 */
	public DialPlanDataModel() {
		super();
	}

	/**
	 * id is left unset so the database generates it on create.
	 */
	public DialPlanDataModel(final ProfileDataModel profileDataModel, final String name, final String match_number,
	        final String remove_prefix, final String add_prefix, final int priority) {
		super();
		this.profile = profileDataModel;
		this.name = name;
		this.match_number = match_number;
		this.remove_prefix = remove_prefix;
		this.add_prefix = add_prefix;
		this.priority = priority;
	}

	/**
	 * @return the add_prefix
	 */
	public String getAdd_prefix() {
		return add_prefix;
	}

	/**
	 * @return the Id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the match_number
	 */
	public String getMatch_number() {
		return match_number;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @return the profile
	 */
	public ProfileDataModel getProfile() {
		return profile;
	}

	/**
	 * @return the remove_prefix
	 */
	public String getRemove_prefix() {
		return remove_prefix;
	}

	public int getUser_id() {
		return user_id;
	}

	/**
	 * @param add_prefix the add_prefix to set
	 */
	public void setAdd_prefix(final String add_prefix) {
		this.add_prefix = add_prefix;
	}

	/**
	 * @param id the Id to set
	 */
	public void setId(final int id) {
		this.id = id;
	}

	/**
	 * @param match_number the match_number to set
	 */
	public void setMatch_number(final String match_number) {
		this.match_number = match_number;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(final int priority) {
		this.priority = priority;
	}

	/**
	 * @param profile the profile to set
	 */
	public void setProfile(final ProfileDataModel profile) {
		this.profile = profile;
	}

	/**
	 * @param remove_prefix the remove_prefix to set
	 */
	public void setRemove_prefix(final String remove_prefix) {
		this.remove_prefix = remove_prefix;
	}

	public void setUser_id(final int user_id) {
		this.user_id = user_id;
	}
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");

		result.append(getClass().getName());
		result.append(" DialPlan Object {");
		result.append(newLine);

		// determine fields declared in this class only (no fields of superclass)
		Field[] fields = getClass().getDeclaredFields();

		// print field names paired with their values
		for (Field field : fields) {
			result.append("  ");
			try {
				result.append(field.getName());
				result.append(": ");
				// requires access to private field:
				result.append(field.get(this));
			} catch (IllegalAccessException ex) {
				AppUtils.logInfo(DialPlanDataModel.class.getSimpleName(), ex.getMessage());
			}
			result.append(newLine);
		}
		result.append("}");

		return result.toString();
	}
}
