/*
 * Keeps contacts in SQLite tables and views that join data rows to their contacts, stamping a
 * contact on each change and logging deletions; it serves only a few ContactsContract paths.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a part of the device
 * that is not rebuilt here. It keeps contacts in its own SQLite tables and answers the
 * ContactsContract queries the app makes: contacts (all, by id, by name filter), data rows (all,
 * phones, e-mails), phone lookup and deleted contacts. A raw contact inserted (as the phone book
 * does, also through applyBatch) makes a contact of the same id; a StructuredName row names it.
 * Each change stamps the contact, and a deletion is recorded, so the app's change tracking works.
 */
public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database is in memory, so contacts are lost with the process, unlike Android's
        // provider, which keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " photo_uri TEXT, starred INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER)");
        StringBuilder columns = new StringBuilder();
        for (int i = 1; i <= 15; i++) columns.append(", data").append(i).append(" TEXT");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT" + columns + ")");
        db.execSQL("CREATE TABLE deleted_contacts (contact_id INTEGER, contact_deleted_timestamp INTEGER)");
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, raw_contact_id AS contact_id, display_name,"
                + " display_name AS sort_key, photo_uri, starred, contact_last_updated_timestamp"
                + " FROM data JOIN contacts ON contacts._id = raw_contact_id");
        db.execSQL("CREATE VIEW contacts_view AS SELECT *, display_name AS sort_key, EXISTS (SELECT 1 FROM data"
                + " WHERE raw_contact_id = contacts._id AND mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        java.util.List<String> path = uri.getPathSegments();
        String table = path.get(0);
        if (table.equals("contacts")) {
            builder.setTables("contacts_view");
            if (path.size() == 2) {
                builder.appendWhere("_id = " + Long.parseLong(path.get(1)));
            } else if (path.size() == 3 && path.get(1).equals("filter")) {
                builder.appendWhere("display_name LIKE ");
                builder.appendWhereEscapeString("%" + path.get(2) + "%");
            }
        } else if (table.equals("data")) {
            builder.setTables("data_view");
            if (path.size() == 2) {
                builder.appendWhere("mimetype = ");
                builder.appendWhereEscapeString(path.get(1).equals("phones")
                        ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        : ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            }
        } else if (table.equals("phone_lookup")) {
            builder.setTables("contacts_view");
            builder.appendWhere("_id IN (SELECT raw_contact_id FROM data WHERE mimetype = ");
            builder.appendWhereEscapeString(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            builder.appendWhere(" AND data1 = ");
            // The number must equal data1 exactly, while Android's phone lookup compares numbers
            // loosely, so there a differently formatted number still matches.
            builder.appendWhereEscapeString(path.get(1));
            builder.appendWhere(")");
        } else if (table.equals("deleted_contacts")) {
            builder.setTables("deleted_contacts");
        } else {
            return null;
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.Contacts.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        long id;
        if (table.equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
            // A raw contact here is its own contact, and the id returned is the contacts row's id;
            // Android keeps raw contacts and aggregated contacts apart, each with ids of their
            // own.
            id = db.insert("contacts", null, contact);
        } else if (table.equals("data")) {
            id = db.insert("data", null, values);
            long contact = values.getAsLong("raw_contact_id");
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                name.put("display_name", values.getAsString("data1"));
                db.update("contacts", name, "_id = ?", new String[]{String.valueOf(contact)});
            }
            changed(contact);
        } else {
            return null;
        }
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!uri.getPathSegments().get(0).equals("data")) return 0;
        java.util.List<Long> contacts = new java.util.ArrayList<>();
        try (Cursor rows = db.query("data", new String[]{"raw_contact_id"}, selection, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) contacts.add(rows.getLong(0));
        }
        int count = db.update("data", values, selection, selectionArgs);
        for (long contact : contacts) changed(contact);
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        java.util.List<String> path = uri.getPathSegments();
        if (!path.get(0).equals("contacts") || path.size() != 2) return 0;
        String[] id = {String.valueOf(Long.parseLong(path.get(1)))};
        db.delete("data", "raw_contact_id = ?", id);
        int count = db.delete("contacts", "_id = ?", id);
        if (count > 0) {
            ContentValues deleted = new ContentValues();
            deleted.put("contact_id", Long.parseLong(id[0]));
            deleted.put("contact_deleted_timestamp", System.currentTimeMillis());
            db.insert("deleted_contacts", null, deleted);
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        }
        return count;
    }

    /** Stamps the contact as changed now. */
    private void changed(long contact) {
        ContentValues stamp = new ContentValues();
        stamp.put("contact_last_updated_timestamp", System.currentTimeMillis());
        db.update("contacts", stamp, "_id = ?", new String[]{String.valueOf(contact)});
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every uri, where Android's provider returns a MIME type for the
        // contact and data uris it knows.
        return null;
    }
}
