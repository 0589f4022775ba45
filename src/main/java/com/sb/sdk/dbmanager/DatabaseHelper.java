/*
 * Opens the app's SQLCipher-encrypted ORMLite database, keyed by the password from
 * CipherKeyProvider, and hands out one cached DAO per entity class. A new database gets only the
 * tables whose entity flags are set in VoipConfig.syncEntityFlags. An upgrade runs a chain of
 * per-version migration steps, chosen by the stored old version. The getters fill the DAO fields
 * lazily and close empties them, so a getter called after close fetches a fresh DAO from the base
 * helper.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import app.service.VoipConfig;
import app.image.AppPrefs;
import app.service.security.CipherKeyProvider;

import com.j256.ormlite.cipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Changing this name makes the helper open a different, empty file and run onCreate there.
	 */
	public static final String DATABASE_NAME = "sbSoftPhoneAndroid.db";

	/**
	 * Raising this makes onUpgrade run with the stored version as oldVersion; onUpgrade only
	 * handles old versions 1 to 6, so a step from 7 to 8 runs no
	 * migration.
	 */
	private static final int DATABASE_VERSION = 8;

	/**
	 * Each DAO field starts null, is set on the first call to its getter and is reset to null by
	 * close.
	 */
	private Dao<RecentDataModel, Integer> recentDao = null;

	private Dao<UserSettingsDataModel, Integer> usersettingsDao = null;

	private Dao<ProfileDataModel, Integer> profileDao = null;

	private Dao<DialPlanDataModel, Integer> diaplanDao = null;

	private Dao<UserDataModel, Integer> userDao = null;

	private Dao<ContactSyncDataModel, Integer> contactSyncDao = null;

	private Dao<ContactFavoriteDataModel, Integer> contactFavoriteDao = null;

	private Dao<BuddyListTrackerDataModel, Integer> buddyListTrackerDataModelDao = null;

	private Dao<SMSDataModel, Integer> smsDataModelDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Drops the tables of these five entity classes and rebuilds the schema, so their rows are
	 * lost. The true argument makes a missing table no error. Unlike the later steps, an
	 * SQLException here is rethrown as a RuntimeException and stops the upgrade.
	 */
	private void version2Migration(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			TableUtils.dropTable(connectionSource, RecentDataModel.class, true);
			TableUtils.dropTable(connectionSource, UserSettingsDataModel.class, true);
			TableUtils.dropTable(connectionSource, ProfileDataModel.class, true);
			TableUtils.dropTable(connectionSource, DialPlanDataModel.class, true);
			TableUtils.dropTable(connectionSource, UserDataModel.class, true);
			// Tables come back according to the current sync flags, so a table whose flag is false
			// is absent after this step.
			onCreate(database);

		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each group of statements has its own try, so a failure in one group is printed and the next
	 * group still runs. Within the first group, a failing ALTER skips the ALTERs after it.
	 */
	private void version3Migration(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		// Add columns to profile table

		try {
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN use_zrtp SMALLINT DEFAULT 0");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN secured_account SMALLINT DEFAULT 0");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN sip_profile_type VARCHAR NOT NULL DEFAULT 'OFFLINE'");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN meta_data TEXT");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN uuid VARCHAR");
		} catch (final Exception e) {
			e.printStackTrace();
		}

		try {
			// The profile DAO only runs raw SQL on the connection here; the statement itself
			// targets the recent table.
			getProfileDao().executeRaw("ALTER TABLE recent ADD COLUMN user_id INTEGER DEFAULT 0");
		} catch (final SQLException e) {
			e.printStackTrace();
		}

		try {
			getProfileDao().executeRaw("ALTER TABLE dialplan ADD COLUMN user_id INTEGER DEFAULT 0");
		} catch (final SQLException e) {
			e.printStackTrace();
		}

		try {
			// If onCreate already built this table from the sync flags, createTable fails here and
			// the error is only printed.
			TableUtils.createTable(connectionSource, ContactSyncDataModel.class);
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure is printed and skips the remaining ALTERs in the block.
	 */
	private void version4Migration(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN messaging_status SMALLINT DEFAULT 0");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN messaging_status_message VARCHAR");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN secure_message SMALLINT DEFAULT 0");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All three statements share one try, so if creating the favorite table fails, the two profile
	 * columns are not added.
	 */
	private void version5Migration(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		// Add columns to profile table

		try {
			TableUtils.createTable(connectionSource, ContactFavoriteDataModel.class);
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN display_name VARCHAR");
			getProfileDao().executeRaw("ALTER TABLE profile ADD COLUMN ring_group INTEGER");
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Changes no schema; it calls AppPrefs.upgrade(true) and only prints an exception, so the
	 * upgrade carries on.
	 */
	private void version7Migration(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			AppPrefs.upgrade(true);
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void close() {
		// The base helper is closed first, then every cached DAO is dropped so the getters fetch
		// new ones from getDao on their next call.
		super.close();
		recentDao = null;
		usersettingsDao = null;
		profileDao = null;
		diaplanDao = null;
		userDao = null;
		contactSyncDao = null;
		contactFavoriteDao = null;
		buddyListTrackerDataModelDao = null;
		smsDataModelDao = null;
	}

	/**
	 * Returns the cached DAO, creating it through the base helper's getDao on first use or after
	 * close; the getters below follow the same pattern.
	 */
	public Dao<BuddyListTrackerDataModel, Integer> getBuddyListTrackerDataModelDao() throws SQLException {
		if (buddyListTrackerDataModelDao == null) {
			buddyListTrackerDataModelDao = getDao(BuddyListTrackerDataModel.class);
		}
		return buddyListTrackerDataModelDao;
	}

	public Dao<ContactFavoriteDataModel, Integer> getContactFavoriteDao() throws SQLException {
		if (contactFavoriteDao == null) {
			contactFavoriteDao = getDao(ContactFavoriteDataModel.class);
		}
		return contactFavoriteDao;
	}

	public Dao<ContactSyncDataModel, Integer> getContactSyncDao() throws SQLException {
		if (contactSyncDao == null) {
			contactSyncDao = getDao(ContactSyncDataModel.class);
		}
		return contactSyncDao;
	}

	public Dao<DialPlanDataModel, Integer> getDialPlanDao() throws SQLException {
		if (diaplanDao == null) {
			diaplanDao = getDao(DialPlanDataModel.class);
		}
		return diaplanDao;
	}

	@Override
	protected String getPassword() {
		// The base helper opens the encrypted file with this key, so it must match the key the
		// file was created with.
		return CipherKeyProvider.getInstance().getDatabasePassword();
	}

	public Dao<ProfileDataModel, Integer> getProfileDao() throws SQLException {
		if (profileDao == null) {
			profileDao = getDao(ProfileDataModel.class);
		}
		return profileDao;
	}

	public Dao<RecentDataModel, Integer> getRecentDao() throws SQLException {
		if (recentDao == null) {
			recentDao = getDao(RecentDataModel.class);
		}
		return recentDao;
	}

	public Dao<SMSDataModel, Integer> getSMSDao() throws SQLException {
		if (smsDataModelDao == null) {
			smsDataModelDao = getDao(SMSDataModel.class);
		}
		return smsDataModelDao;
	}

	public Dao<UserDataModel, Integer> getUserDao() throws SQLException {
		if (userDao == null) {
			userDao = getDao(UserDataModel.class);
		}
		return userDao;
	}

	public Dao<UserSettingsDataModel, Integer> getUserSettingsDao() throws SQLException {
		if (usersettingsDao == null) {
			usersettingsDao = getDao(UserSettingsDataModel.class);
		}
		return usersettingsDao;
	}

	@Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			for (final Map.Entry<String, Boolean> entry : VoipConfig.syncEntityFlags.entrySet()) {
				final String key = entry.getKey();
				// Unboxing a null flag value here throws a NullPointerException.
				final boolean value = entry.getValue();
				// Keys are matched case-sensitively, so "DialPlan" would fall to default and
				// create nothing.
				switch (key) {
				case "User":
					if (value) {
						TableUtils.createTable(connectionSource, UserDataModel.class);
					}
					break;
				case "UserSettings":
					if (value) {
						TableUtils.createTable(connectionSource, UserSettingsDataModel.class);
					}
					break;
				case "Profile":
					if (value) {
						TableUtils.createTable(connectionSource, ProfileDataModel.class);
					}
					break;
				case "Recent":
					if (value) {
						TableUtils.createTable(connectionSource, RecentDataModel.class);
					}
					break;
				case "Dialplan":
					if (value) {
						TableUtils.createTable(connectionSource, DialPlanDataModel.class);
					}
					break;
				case "ContactSync":
					if (value) {
						TableUtils.createTable(connectionSource, ContactSyncDataModel.class);
					}
					break;
				case "ContactFavorite":
					if (value) {
						TableUtils.createTable(connectionSource, ContactFavoriteDataModel.class);
					}
					break;
				case "BuddyListTracker":
					if (value) {
						TableUtils.createTable(connectionSource, BuddyListTrackerDataModel.class);
					}
					break;
				case "SMS":
					if (value) {
						TableUtils.createTable(connectionSource, SMSDataModel.class);
					}
					break;

				default:
					break;
				}
			}
		} catch (final SQLException e) {
			// A createTable that fails, for example on a table that already exists, stops the loop
			// here.
			throw new RuntimeException(e);
		}
	}

	// Upgrade the db scheme
	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
		// Runs the step after oldVersion and then each later step up to newVersion. There is no
		// version 6 step, so versions 5 and 6 are treated alike. Example: oldVersion 2 and
		// newVersion 8 run steps 3, 4, 5 and 7; oldVersion 3 and newVersion 6 run steps 4 and 5.
		switch (oldVersion) {
		case 1:
			version2Migration(database, connectionSource);
			if (newVersion == 3) {
				version3Migration(database, connectionSource);
			}
			if (newVersion == 4) {
				version3Migration(database, connectionSource);
				version4Migration(database, connectionSource);
			}
			if (newVersion == 5 || newVersion == 6) {
				version3Migration(database, connectionSource);
				version4Migration(database, connectionSource);
				version5Migration(database, connectionSource);
			}
			// This also covers 8, the current version, so an upgrade from version 1 runs every
			// step.
			if (newVersion >= 7) {
				version3Migration(database, connectionSource);
				version4Migration(database, connectionSource);
				version5Migration(database, connectionSource);
				version7Migration(database, connectionSource);
			}
			break;
		case 2:
			version3Migration(database, connectionSource);
			if (newVersion == 4) {
				version4Migration(database, connectionSource);
			}
			if (newVersion == 5 || newVersion == 6) {
				version4Migration(database, connectionSource);
				version5Migration(database, connectionSource);
			}
			if (newVersion >= 7) {
				version4Migration(database, connectionSource);
				version5Migration(database, connectionSource);
				version7Migration(database, connectionSource);
			}
			break;
		case 3:
			version4Migration(database, connectionSource);
			if (newVersion == 5 || newVersion == 6) {
				version5Migration(database, connectionSource);
			}
			if (newVersion >= 7) {
				version5Migration(database, connectionSource);
				version7Migration(database, connectionSource);
			}
			break;
		case 4:
			version5Migration(database, connectionSource);
			if (newVersion >= 7) {
				version7Migration(database, connectionSource);
			}
			break;
		case 5:
		case 6:
			version7Migration(database, connectionSource);
			break;

		default:
			break;
		}
	}
}
