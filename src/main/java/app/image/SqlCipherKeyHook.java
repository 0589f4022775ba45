package app.image;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Has SQLCipher bring a database written by an older SQLCipher up to the current format once the
 * key is set.
 */
class SqlCipherKeyHook implements SQLiteDatabaseHook {
    @Override
    public void preKey(SQLiteDatabase database) {
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA cipher_migrate;");
    }
}
