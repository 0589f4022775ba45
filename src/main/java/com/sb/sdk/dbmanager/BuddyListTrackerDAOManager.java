/*
 * Wraps the ORMLite DAO for the buddy_list_tracker table, so callers can store jid/contact_id
 * pairs without handling checked SQL exceptions. The constructor gets the shared helper and its
 * DAO from DatabaseManager. Every other method goes through that DAO, and close releases the
 * helper and clears the DAO's object cache. Failures are printed and turned into a neutral result:
 * false, 0 or null, depending on the method. createUpdateTracker is the upsert entry point; it
 * reuses getBuddyTrackerListByParam to choose between an update and an insert.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.List;

public class BuddyListTrackerDAOManager
{
  private Dao<BuddyListTrackerDataModel, Integer> buddyListTrackerDataModelDao;
  private DatabaseHelper databaseHelper;

  /**
   * If getting the helper or the DAO throws, the trace is printed and any field not yet assigned
   * stays null.
   */
  public BuddyListTrackerDAOManager(Context paramContext)
  {
    try
    {
        this.databaseHelper = DatabaseManager.getHelper(paramContext);
        this.buddyListTrackerDataModelDao = this.databaseHelper.getBuddyListTrackerDataModelDao();
    } catch (SQLException e) {
        e.printStackTrace();
    }
    catch (java.sql.SQLException e) {
        e.printStackTrace();
    }
  }

  public void close()
  {
    this.databaseHelper.close();
    this.buddyListTrackerDataModelDao.clearObjectCache();
  }

  /**
   * Upserts by jid: an existing row keeps its id and gets the new contact_id, and otherwise the
   * whole model is inserted. For example, with a stored row (jid "a", contact_id "1"), passing
   * ("2", "a") changes that row to contact_id "2" and returns true, while passing ("3", "b")
   * inserts a new row.
   */
  public boolean createUpdateTracker(BuddyListTrackerDataModel paramBuddyListTrackerDataModel)
  {
    boolean success = false;
    try 
    {
    	String strContactID = paramBuddyListTrackerDataModel.getContact_id();
    	String strJID = paramBuddyListTrackerDataModel.getJid();
    	// jid is declared unique, so this lookup normally yields zero or one row, and the size
    	// check separates an existing jid from a new one.
    	List<BuddyListTrackerDataModel> results = getBuddyTrackerListByParam(BuddyListTrackerDataModel.FIELD_NAME_JID, strJID);
        if (results.size() == 1)
        {
			UpdateBuilder<BuddyListTrackerDataModel, Integer> ub = buddyListTrackerDataModelDao.updateBuilder();
    		// update the contact_id when the jid matches
    		ub.where().eq(BuddyListTrackerDataModel.FIELD_NAME_JID, strJID);
    		ub.updateColumnValue(BuddyListTrackerDataModel.FIELD_NAME_CONTACT_ID, strContactID);
    		// update returns the number of rows changed, and only exactly one counts as success.
    		int updateStatus = ub.update();
    		if(updateStatus == 1)
    			success = true;
        } else {
            // An insert that breaks the unique or not-null constraints throws a SQLException,
            // which is caught below and leaves the result false.
            int createStatus = this.buddyListTrackerDataModelDao.create(paramBuddyListTrackerDataModel);
            if (createStatus == 1)
                success = true;
        }
    }
    catch (java.sql.SQLException e)
    {
      e.printStackTrace();
    }
    return success;
  }

  /**
   * ORMLite deletes by the model's id, so the argument must carry the generated id of a stored
   * row. Returns the number of rows removed, or 0 on failure.
   */
  public int delete(BuddyListTrackerDataModel paramBuddyListTrackerDataModel)
  {
    int i = 0;
    try
    {
      i = this.buddyListTrackerDataModelDao.delete(paramBuddyListTrackerDataModel);
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    catch (java.sql.SQLException e) {
      e.printStackTrace();
    }
    return i;
  }

  public List<BuddyListTrackerDataModel> getAllBuddyTrackerList()
  {
	  List<BuddyListTrackerDataModel> buddyTrackerList = null;
	    try {
	    	buddyTrackerList = this.buddyListTrackerDataModelDao.queryForAll();
	    } catch (SQLException e){
	      e.printStackTrace();
	    }
	    catch (java.sql.SQLException e) {
	      e.printStackTrace();
	    }
	    return buddyTrackerList;
  }

  /**
   * 0 is returned both for an empty table and when counting fails.
   */
  public long getTotalRows(){
	  long totalRows = 0;
	  try {
		totalRows =  this.buddyListTrackerDataModelDao.countOf();
	} catch (java.sql.SQLException e) {
		e.printStackTrace();
	}
	return totalRows;
  }

  /**
   * Returns every row whose named column equals the value: an empty list when none match, or null
   * if the query throws.
   */
  public List<BuddyListTrackerDataModel> getBuddyTrackerListByParam(String columnName, String columnValue)
  {
  	List<BuddyListTrackerDataModel> buddyTrackerList = null;
    try{
	    QueryBuilder<BuddyListTrackerDataModel, Integer> qb = buddyListTrackerDataModelDao.queryBuilder();
	    qb.where().eq(columnName, columnValue);
	    PreparedQuery<BuddyListTrackerDataModel> preparedQuery = qb.prepare();
  	  	buddyTrackerList =  this.buddyListTrackerDataModelDao.query(preparedQuery);
    } catch (java.sql.SQLException e) {
      e.printStackTrace();
    }
    return buddyTrackerList;
  }

  /**
   * Writes all columns of the row that matches the model's id and returns the number of rows
   * updated, or 0 on failure.
   */
  public int update(BuddyListTrackerDataModel paramBuddyListTrackerDataModel)
  {
	int status = 0;
	try {
    	status = this.buddyListTrackerDataModelDao.update(paramBuddyListTrackerDataModel);
    } catch (java.sql.SQLException e) {
      e.printStackTrace();
    }
    return status;
  }
}
