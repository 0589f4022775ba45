/*
 * Wraps the ORMLite DAO for the contact_favorite table, giving create, read, update and delete
 * calls that print SQL errors instead of throwing them. The constructor gets the shared helper and
 * its DAO from DatabaseManager, and close releases the helper and clears the DAO's object cache.
 * Write methods return the row count ORMLite reports, or 0 on failure. Lookups return null on
 * failure.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ContactFavoriteDAOManager
{
  private Dao<ContactFavoriteDataModel, Integer> contactFavoriteDAO;
  private DatabaseHelper databaseHelper;

  /**
   * On failure the trace is printed and the constructor returns early, leaving the DAO unset.
   */
  public ContactFavoriteDAOManager(Context paramContext)
  {
    try
    {
      this.databaseHelper = DatabaseManager.getHelper(paramContext);
      this.contactFavoriteDAO = this.databaseHelper.getContactFavoriteDao();
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
      return;
    }
  }

  public void close()
  {
	this.databaseHelper.close();
	this.contactFavoriteDAO.clearObjectCache();
  }

  /**
   * Returns 1 when the row is inserted. A contact_id that is already stored breaks the unique
   * constraint, so the trace is printed and 0 is returned.
   */
  public int create(ContactFavoriteDataModel paramContactFavoriteDataModel)
  {
	int i = 0;
	try
	{
	  i = this.contactFavoriteDAO.create(paramContactFavoriteDataModel);
	}
	catch (SQLException e)
	{
	  e.printStackTrace();
	}
	return i;
  }

  public int delete(ContactFavoriteDataModel paramContactFavoriteDataModel)
  {
    int i = 0;
    try
    {
      i = this.contactFavoriteDAO.delete(paramContactFavoriteDataModel);
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    return i;
  }

  public List<ContactFavoriteDataModel> getAllFavoriteContacts()
  {
    try
    {
	    List<ContactFavoriteDataModel> localList = this.contactFavoriteDAO.queryForAll();
	    return localList;
    }
    catch (SQLException localSQLException)
    {
    	localSQLException.printStackTrace();
    	return null;
    }
  }

  /**
   * contact_id is unique, so queryForFirst yields the single matching favourite, or null when
   * there is none.
   */
  public ContactFavoriteDataModel getFavoriteContactbyID(String paramString) {

      try {
	      QueryBuilder<ContactFavoriteDataModel, Integer> qb = this.contactFavoriteDAO.queryBuilder();
	      qb.where().eq(ContactFavoriteDataModel.FIELD_NAME_CONTACT_ID, paramString);
	      PreparedQuery<ContactFavoriteDataModel> preparedQuery = qb.prepare();
    	  ContactFavoriteDataModel contactFavoriteDataModel = this.contactFavoriteDAO.queryForFirst(preparedQuery);
    	  return contactFavoriteDataModel;
  	} catch (SQLException e) {
  	    e.printStackTrace();
  	}

	return null;
  }
  
  /**
   * Matches the value against two columns: rows whose contact_id equals it come first, then rows
   * whose default_phone equals it. A row holding the value in both columns, for example contact_id
   * "555" and default_phone "555", appears twice.
   */
  public List<ContactFavoriteDataModel> getFilteredFavoriteContacts(String phoneNumber){
	  List<ContactFavoriteDataModel> filterResultContacts;
	  try {
		filterResultContacts = this.contactFavoriteDAO.queryForEq(ContactFavoriteDataModel.FIELD_NAME_CONTACT_ID, phoneNumber);
		filterResultContacts.addAll(this.contactFavoriteDAO.queryForEq(ContactFavoriteDataModel.FIELD_NAME_DEFAULT_PHONE, phoneNumber));
		return filterResultContacts;
	} catch (SQLException e) {
	    e.printStackTrace();
	}
	return null;
  } 


  /**
   * Rewrites the row that has the model's id and returns the number of rows updated.
   */
  public int update(ContactFavoriteDataModel contactFavoriteDataModel)
  {
	int status = 0;
	try
	{
	  status = this.contactFavoriteDAO.update(contactFavoriteDataModel);
	}
	catch (SQLException localSQLException)
	{
	  localSQLException.printStackTrace();
	}
	return status;
  }
  
}
