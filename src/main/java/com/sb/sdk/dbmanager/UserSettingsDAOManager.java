/*
 * Gets the process's shared DatabaseHelper and its usersettings DAO. A SQLException is only
 * printed, which leaves both fields null.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Wraps the usersettings DAO, as the other DAO managers do.
 */
public class UserSettingsDAOManager {

	private DatabaseHelper databaseHelper;
	private Dao<UserSettingsDataModel, Integer> userSettingsDao;

	public UserSettingsDAOManager(final Context context) {
		try {
			databaseHelper = DatabaseManager.getHelper(context);
			userSettingsDao = databaseHelper.getUserSettingsDao();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		// Closes the helper that the other DAO managers share too, and then clears this DAO's
		// object cache.
		databaseHelper.close();
		userSettingsDao.clearObjectCache();
	}
}
