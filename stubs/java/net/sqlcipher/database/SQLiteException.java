// Stand-in for SQLCipher for Android's SQLiteException (see SQLiteDatabase in this folder).
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {
    public SQLiteException(String message) {
        super(message);
    }
}
