/*
 * Moves app databases to SQLCipher encryption in place. encryptPlainDatabase checks the file
 * header and, when the file is still plain SQLite, hands it to exportEncrypted, which copies the
 * content into a keyed temporary file and swaps it in under the original name.
 * checkCipherMigration instead tries the current key on an existing file and, when SQLCipher
 * reports it is not a database, reopens it with an empty key through SqlCipherKeyHook. Outcomes
 * are reported through AppUtils.logInfo.
 */
package app.image;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.service.security.CipherKeyProvider;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public abstract class DatabaseEncryptor {

    private static String logTag = "e";

    /**
     * A missing file is skipped, and a successful open with the key only logs the version. Only a
     * SQLiteException whose message contains "file is not a database" leads to the reopen; any
     * other SQLiteException is ignored.
     */
    public static void checkCipherMigration(Context context, String dbName) {
        File databasePath = context.getDatabasePath(dbName);
        if (databasePath.exists()) {
            try {
                String key = CipherKeyProvider.getInstance().getDatabaseKey();
                SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), key, null, 0);
                AppUtils.logInfo(logTag, dbName + " version " + openDatabase.getVersion());
                openDatabase.close();
            } catch (SQLiteException e1) {
                if (e1.getMessage() != null && e1.getMessage().contains("file is not a database")) {
                    AppUtils.logInfo(logTag, dbName + " initializing cipher migration");
                    SQLiteDatabase migratedDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath.getAbsolutePath(), "", null, new SqlCipherKeyHook());
                    AppUtils.logInfo(logTag, dbName + " cipher migration done " + migratedDatabase);
                    migratedDatabase.close();
                }
            }
        }
    }

    /**
     * Does nothing when the file is absent. Exceptions are logged and not rethrown, so callers get
     * no signal of failure.
     */
    public static void encryptPlainDatabase(Context context, String dbName) {
        FileInputStream fileInputStream;
        try {
            File databasePath = context.getDatabasePath(dbName);
            if (!databasePath.exists()) {
                return;
            }
            // A file shorter than 15 bytes makes read return fewer bytes, so it takes the
            // already-encrypted branch.
            byte[] header = new byte[15];
            fileInputStream = new FileInputStream(databasePath);
            try {
                // An unencrypted SQLite file starts with the 15-byte text "SQLite format 3"
                if (fileInputStream.read(header) == 15 && "SQLite format 3".equals(new String(header, StandardCharsets.UTF_8))) {
                    AppUtils.logInfo(logTag, dbName + " not encrypted");
                    // Opening with an empty key confirms the plain file is readable; a
                    // SQLiteException here jumps to the catch below and skips the export.
                    SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), "", null, 0).close();
                    exportEncrypted(databasePath, dbName);
                } else {
                    AppUtils.logInfo(logTag, dbName + " already encrypted");
                }
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    AppUtils.logInfo(logTag, dbName + " File IOException : " + e.getMessage());
                }
            } catch (IOException e2) {
                AppUtils.logInfo(logTag, dbName + " File IOException : " + e2.getMessage());
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    AppUtils.logInfo(logTag, dbName + " File IOException : " + e3.getMessage());
                }
            } catch (SQLiteException e4) {
                AppUtils.logInfo(logTag, "Failed to read " + dbName + ". It's already encrypted : " + e4.getMessage());
                try {
                    fileInputStream.close();
                } catch (IOException e7) {
                    AppUtils.logInfo(logTag, dbName + " File IOException : " + e7.getMessage());
                }
            }
        } catch (FileNotFoundException e5) {
            AppUtils.logInfo(logTag, dbName + " File not found : " + e5.getMessage());
        } catch (Exception e6) {
            AppUtils.logInfo(logTag, dbName + " File Exception : " + e6.getMessage());
        }
    }

    /**
     * The copy is built in the original's directory as tmp-<random digits><dbName>, so the final
     * rename stays within one directory. An exception before the delete leaves the plain original
     * in place.
     */
    private static void exportEncrypted(File file, String dbName) {
        try {
            AppUtils.logInfo(logTag, dbName + " Encryption Process Started");
            String tempPrefix = "tmp-";
            File createTempFile = File.createTempFile(tempPrefix, dbName, file.getParentFile());
            AppUtils.logInfo(logTag, " Temporary Database " + createTempFile.getAbsolutePath());
            SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), "", null, 0);
            AppUtils.logInfo(logTag, " Original Database " + openDatabase.getPath());
            // The empty temp file is attached under the alias encrypted with the database key, and
            // sqlcipher_export then writes the plain database's schema and rows into it.
            openDatabase.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", new Object[]{createTempFile.getAbsolutePath(), CipherKeyProvider.getInstance().getDatabaseKey()}));
            openDatabase.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            openDatabase.rawExecSQL("DETACH DATABASE encrypted;");
            // The version is carried over explicitly by reopening the copy with the key and
            // setting it, so the copy reports the same version as the original.
            int version = openDatabase.getVersion();
            openDatabase.close();
            SQLiteDatabase openDatabase2 = SQLiteDatabase.openDatabase(createTempFile.getAbsolutePath(), CipherKeyProvider.getInstance().getDatabaseKey(), null, 0);
            openDatabase2.setVersion(version);
            openDatabase2.close();
            // The plain file is deleted first so that the encrypted copy can take its name.
            file.delete();
            // When the rename fails the temp copy is kept, since it is the only remaining copy of
            // the data.
            createTempFile.renameTo(file);
            AppUtils.logInfo(logTag, " Final Encrypted Database " + file.getAbsolutePath());
            AppUtils.logInfo(logTag, dbName + " Encryption Process Done");
        } catch (Exception e) {
            AppUtils.logInfo(logTag, " Encrypted Databse " + e.getMessage());
        }
    }
}
