/*
 * Gets the process's shared DatabaseHelper and its user DAO. A SQLException is printed and leaves
 * the fields null.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Wraps the user DAO, as the other DAO managers do.
 */
public class UserDAOManager {

	private DatabaseHelper databaseHelper;
	private Dao<UserDataModel, Integer> userDao;

	public UserDAOManager(final Context context) {
		try {
			databaseHelper = DatabaseManager.getHelper(context);
			userDao = databaseHelper.getUserDao();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		// Closes the shared helper, which every DAO manager holds, and then clears this DAO's
		// object cache.
		databaseHelper.close();
		userDao.clearObjectCache();
	}
}
