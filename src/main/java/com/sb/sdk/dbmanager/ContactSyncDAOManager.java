/*
 * Wraps the ORMLite DAO for the contact_sync table, which tracks each contact's display name,
 * number and whether it has been synced. The constructor gets the shared helper and its DAO from
 * DatabaseManager. All other methods go through that DAO, and close releases the helper and clears
 * the DAO's object cache. Errors are printed rather than thrown, and each method falls back to 0,
 * null or an empty list. The boolean overload of getContactSyncList lets callers fetch only the
 * pending rows or only the synced rows, in id order.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactSyncDAOManager {
    private DatabaseHelper databaseHelper;
    private Dao<ContactSyncDataModel, Integer> contactSyncDataModelDao;
    private Context mContext;


    /**
     * The context is stored before the helper is requested, so it is kept even when getting the
     * DAO fails.
     */
    public ContactSyncDAOManager(Context paramContext) {
        try {
            this.mContext = paramContext;
            this.databaseHelper = DatabaseManager.getHelper(paramContext);
            this.contactSyncDataModelDao = this.databaseHelper.getContactSyncDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        this.databaseHelper.close();
        this.contactSyncDataModelDao.clearObjectCache();
    }

    /**
     * Returns 1 on insert. A contact_id that is already present breaks the unique constraint, so 0
     * is returned.
     */
    public int create(ContactSyncDataModel csdm) {
        int status = 0;
        try {
            status = this.contactSyncDataModelDao.create(csdm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    public int delete(ContactSyncDataModel csdm) {
        int status = 0;
        try {
            status = this.contactSyncDataModelDao.delete(csdm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Starts from an empty list, so a failed query returns an empty list rather than null.
     */
    public List<ContactSyncDataModel> getContactSyncList() {
        List<ContactSyncDataModel> lisyOfCSDM = new ArrayList<ContactSyncDataModel>();
        try {
            lisyOfCSDM = this.contactSyncDataModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lisyOfCSDM;
    }

    /**
     * Selects rows whose sync_state equals the flag, sorted by ascending id. For example, false
     * returns the contacts not yet synced, lowest id first.
     */
    public List<ContactSyncDataModel> getContactSyncList(boolean bolSyncState) {
        List<ContactSyncDataModel> lisyOfCSDM = new ArrayList<ContactSyncDataModel>();
        try {
            QueryBuilder<ContactSyncDataModel, Integer> qb = this.contactSyncDataModelDao.queryBuilder();
            qb.where().eq(ContactSyncDataModel.FIELD_NAME_SYNC_STATE, bolSyncState);
            qb.orderBy(ContactSyncDataModel.FIELD_NAME_ID, true);
            PreparedQuery<ContactSyncDataModel> preparedQuery = qb.prepare();
            lisyOfCSDM = this.contactSyncDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lisyOfCSDM;
    }

    /**
     * Looks up by the generated primary key, not by contact_id. Returns null when no row has that
     * id or the query fails.
     */
    public ContactSyncDataModel getSyncedContact(int contactID) {
        ContactSyncDataModel csdm = null;
        try {
            csdm = this.contactSyncDataModelDao.queryForId(contactID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return csdm;
    }

    /**
     * Returns the first row whose column equals value, or null if none match or the query fails.
     * With FIELD_NAME_CONTACT_ID at most one row can match.
     */
    public ContactSyncDataModel getSyncedContactByColumn(String parameterColumnName, Object value) {
        try {
            QueryBuilder<ContactSyncDataModel, Integer> qb = this.contactSyncDataModelDao.queryBuilder();
            qb.where().eq(parameterColumnName, value);
            PreparedQuery<ContactSyncDataModel> preparedQuery = qb.prepare();
            ContactSyncDataModel contactSyncDataModel = this.contactSyncDataModelDao.queryForFirst(preparedQuery);
            return contactSyncDataModel;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reloads the model's fields from the row with its id and returns the number of rows found, or
     * 0 on failure.
     */
    public int refresh(ContactSyncDataModel csdm) {
        int status = 0;
        try {
            status = this.contactSyncDataModelDao.refresh(csdm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Writes all columns of the row that has the model's id and returns the number of rows
     * updated.
     */
    public int update(ContactSyncDataModel paramContactSyncDataModel) {
        int i = 0;
        try {
            i = this.contactSyncDataModelDao.update(paramContactSyncDataModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }
}
