/*
 * Wraps the dial plan DAO taken from the DatabaseHelper with create, read, update and delete
 * calls. Each call catches SQLException, prints it and returns 0, null or nothing instead of
 * throwing. Dial plans are found by id or by owning profile, the latter sorted by priority.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DialPlanDAOManager {

	private DatabaseHelper databaseHelper;
	private Dao<DialPlanDataModel, Integer> dialPlanDataModelDao;

	public DialPlanDAOManager(final Context context) {
		// If getting the DAO fails with an SQLException, construction fails with an
		// IllegalStateException.
		try {
			databaseHelper = DatabaseManager.getHelper(context);
			dialPlanDataModelDao = databaseHelper.getDialPlanDao();
		} catch (final SQLException e) {
			throw new IllegalStateException("Unable to obtain dial plan DAO", e);
		}
	}

	public void close() {
		// Closing the helper nulls its cached DAOs, then this manager clears its own DAO's object
		// cache; the DAO reference itself is kept.
		databaseHelper.close();
		dialPlanDataModelDao.clearObjectCache();
	}

	/**
	 * Returns the row count the DAO reports; 0 means either nothing was written or an SQLException
	 * was printed.
	 */
	public int create(DialPlanDataModel dialPlanDataModel) {
		try {
			return dialPlanDataModelDao.create(dialPlanDataModel);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int delete(DialPlanDataModel dialPlanDataModel) {
		try {
			return dialPlanDataModelDao.delete(dialPlanDataModel);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int deleteById(int id) {
		try {
			return dialPlanDataModelDao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void deleteByProfile(ProfileDataModel profileDailModel) {
		try {
			DeleteBuilder<DialPlanDataModel, Integer> deleteBuilder = dialPlanDataModelDao.deleteBuilder();
			// ORMLite compares a foreign field by the referenced object's id, so every dial plan
			// whose profile_id equals the given profile's id is deleted. Errors are printed and
			// not reported to the caller.
			Where<DialPlanDataModel, Integer> where = deleteBuilder.where();
			where.eq(DialPlanDataModel.FIELD_NAME_PROFILE_ID, profileDailModel);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both when no row has this id and when the query fails.
	 */
	public DialPlanDataModel getDialPlan(int id) {
		try {
			return dialPlanDataModelDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<DialPlanDataModel> getDialPlansByProfileId(int profile_id) {
		List<DialPlanDataModel> dailPlanArrayList = null;
		try {
			// Query the data
			QueryBuilder<DialPlanDataModel, Integer> queryBuilder = dialPlanDataModelDao.queryBuilder();
			// Plans come back sorted by ascending priority, e.g. priorities 2, 0, 1 are returned
			// as 0, 1, 2.
			Where<DialPlanDataModel, Integer> where = queryBuilder.where();

			where.eq(DialPlanDataModel.FIELD_NAME_PROFILE_ID, profile_id);

			// Order By
			queryBuilder.orderBy(DialPlanDataModel.FIELD_NAME_PRIORITY, true);

			PreparedQuery<DialPlanDataModel> preparedQuery = queryBuilder.prepare();
			dailPlanArrayList = dialPlanDataModelDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

		// An empty list means no plan matched, while null means the query failed.
		return dailPlanArrayList;
	}

	/**
	 * Updates the row matching the model's id; 0 means no such row or a printed failure.
	 */
	public int update(DialPlanDataModel dialPlanDataModel) {
		try {
			return dialPlanDataModelDao.update(dialPlanDataModel);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
