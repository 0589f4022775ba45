package com.sb.sdk.dbmanager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the user table; the app reads no column of it beyond its id.
 */
@DatabaseTable(tableName = UserDataModel.TABLE_NAME)
public class UserDataModel {

	public static final String TABLE_NAME = "user";

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
}
