/*
 * Maps one row of contact_sync: a unique contact_id with its display name, its number and a sync
 * flag, all of them required. ORMLite builds instances with the no-argument constructor and fills
 * the annotated fields. The FIELD_NAME constants are shared with ContactSyncDAOManager's queries,
 * so column names stay consistent. toString dumps every declared field for logging.
 */
package com.sb.sdk.dbmanager;

import app.image.AppUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

@DatabaseTable(tableName = "contact_sync")
public class ContactSyncDataModel {

	// table names
	public static final String TABLE_NAME = "contact_sync";

	// column names
	public static final String FIELD_NAME_ID = "id";

    /**
     * Generated on insert. getSyncedContact, update, delete and refresh in ContactSyncDAOManager
     * all find rows by this value.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, generatedId = true)
    private int id;

    public static final String FIELD_NAME_CONTACT_ID = "contact_id";
    /**
     * unique makes a second insert with the same contact_id fail, so each contact has at most one
     * sync row.
     */
    @DatabaseField(columnName = FIELD_NAME_CONTACT_ID, canBeNull = false, unique = true )
    private String contact_id;

    public static final String FIELD_NAME_DISPLAY_NAME = "display_name";
    @DatabaseField(columnName = FIELD_NAME_DISPLAY_NAME, canBeNull = false)
    private String display_name;

    public static final String FIELD_NAME_NUMBER = "number";
    @DatabaseField(columnName = FIELD_NAME_NUMBER , canBeNull = false)
    private String number;

    public static final String FIELD_NAME_SYNC_STATE = "sync_state";
    /**
     * Stored as a boolean column, so getContactSyncList(boolean) can filter on it with an equality
     * test.
     */
    @DatabaseField(columnName = FIELD_NAME_SYNC_STATE, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean sync_state;


    /**
     * ORMLite needs this constructor to create instances when reading rows.
     */
    public ContactSyncDataModel() {
    }

    /**
     * id stays 0 until the DAO's create assigns it.
     */
    public ContactSyncDataModel(String contact_id, String display_name, String number, boolean sync_state) {
        this.contact_id = contact_id;
        this.display_name = display_name;
        this.number = number;
        this.sync_state = sync_state;
    }

    public String getContact_id () {
        return contact_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public boolean isSync_state() {
        return sync_state;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Lets a caller point a model at an existing row before an update, delete or refresh.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSync_state(boolean sync_state) {
        this.sync_state = sync_state;
    }

    @Override
    public String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        String str = System.getProperty("line.separator");
        localStringBuilder.append(getClass().getName());
        localStringBuilder.append(" ContactSync Object {");
        localStringBuilder.append(str);
        // The static column-name constants are declared fields too, so they print next to the
        // instance fields, in no guaranteed order.
        Field[] arrayOfField = getClass().getDeclaredFields();
        int i = arrayOfField.length;
        int j = 0;
        while (true)
        {
            if (j >= i)
            {
                localStringBuilder.append("}");
                return localStringBuilder.toString();
            }
            Field localField = arrayOfField[j];
            localStringBuilder.append("  ");
            try
            {
                localStringBuilder.append(localField.getName());
                localStringBuilder.append(": ");
                // On failure the message goes to the log, and this line of output ends after ": ".
                localStringBuilder.append(localField.get(this));
            }
            catch (IllegalAccessException localIllegalAccessException)
            {
                AppUtils.logInfo(ContactSyncDataModel.class.getSimpleName(), localIllegalAccessException.getMessage());
            }
            localStringBuilder.append(str);
            ++j;
        }
    }
}
