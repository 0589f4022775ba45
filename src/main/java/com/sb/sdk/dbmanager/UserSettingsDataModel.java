package com.sb.sdk.dbmanager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the usersettings table; the app reads no column of it beyond its id.
 */
@DatabaseTable(tableName = UserSettingsDataModel.TABLE_NAME)
public class UserSettingsDataModel {

	public static final String TABLE_NAME = "usersettings";

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
}
