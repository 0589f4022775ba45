// Stand-in for ormlite-sqlcipher's OrmLiteSqliteOpenHelper (not served): an open helper whose
// onCreate/onUpgrade get the SQLCipher-shaped database and an ormlite ConnectionSource. It hands on
// to ormlite-android's AndroidConnectionSource over Android's SQLiteOpenHelper; the password from
// getPassword() is asked for as SQLCipher would, and the stand-in SQLCipher database does not use it.
package com.j256.ormlite.cipher.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class OrmLiteSqliteOpenHelper {
    private final SQLiteOpenHelper helper;
    private final AndroidConnectionSource connectionSource;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
        helper = new SQLiteOpenHelper(context, databaseName, factory, databaseVersion) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                withConnection(db, () -> OrmLiteSqliteOpenHelper.this.onCreate(wrap(db), connectionSource));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                withConnection(db, () -> OrmLiteSqliteOpenHelper.this.onUpgrade(wrap(db), connectionSource, oldVersion, newVersion));
            }
        };
        connectionSource = new AndroidConnectionSource(helper);
    }

    /**
     * While the open helper creates or upgrades, the DAOs of this connection source work on the
     * database being opened (as ormlite-android's own helper does).
     */
    private void withConnection(android.database.sqlite.SQLiteDatabase db, Runnable work) {
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(db, true);
        try {
            connectionSource.saveSpecialConnection(connection);
            work.run();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            connectionSource.clearSpecialConnection(connection);
        }
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        getPassword();
        return new SQLiteDatabase(db);
    }

    /** The database password; SQLCipher opens the database with it. */
    protected abstract String getPassword();

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public void onCreate(SQLiteDatabase database) {
        onCreate(database, getConnectionSource());
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    public void close() {
        connectionSource.close();
    }
}
