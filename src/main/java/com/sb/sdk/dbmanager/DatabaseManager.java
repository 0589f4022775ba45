package com.sb.sdk.dbmanager;

import android.content.Context;

/**
 * Hands out the one DatabaseHelper of the process, so every DAO manager works on the same
 * connection.
 */
public class DatabaseManager {
	private static DatabaseHelper helper;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}
}
