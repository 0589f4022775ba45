/*
 * Maps one row of contact_favorite, linking a unique contact_id to its default phone. It also
 * implements Parcelable, so a favourite can be passed in an Android Intent or Bundle. ORMLite
 * fills the annotated fields and uses the no-argument constructor. The Parcel constructor and
 * writeToParcel mirror each other field by field. toString lists every declared field for logging.
 */
package com.sb.sdk.dbmanager;

import android.os.Parcel;
import android.os.Parcelable;

import app.image.AppUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

@DatabaseTable(tableName = "contact_favorite")
public class ContactFavoriteDataModel implements Parcelable {

	// table names
	public static final String TABLE_NAME_CONTACT_FAVORITE = "contact_favorite";

	// column names
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CONTACT_ID = "contact_id";
	public static final String FIELD_NAME_DEFAULT_PHONE = "default_phone";
    
    @DatabaseField(columnName = FIELD_NAME_ID, generatedId = true)
	private int id;

    @DatabaseField(columnName = FIELD_NAME_CONTACT_ID, canBeNull = false,
    		unique = true)
	private String contact_id;

    @DatabaseField(columnName = FIELD_NAME_DEFAULT_PHONE, canBeNull = false, 
    		dataType = DataType.STRING)
	private String default_phone;
    
    public ContactFavoriteDataModel(){}
    
    /**
     * Reads in the same order that writeToParcel writes: id, then contact_id, then default_phone.
     * Reordering either side puts values into the wrong fields.
     */
    protected ContactFavoriteDataModel(Parcel in) {
        id = in.readInt();
        contact_id = in.readString();
        default_phone = in.readString();
    }

    /**
     * id stays 0 here and is assigned by the database on insert.
     */
    public ContactFavoriteDataModel(String contact_id_param, String default_phone_param) {
        contact_id = contact_id_param;
        default_phone = default_phone_param;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * the array, leaving every slot null.
     */
    public static final Creator<ContactFavoriteDataModel> CREATOR = new Creator<ContactFavoriteDataModel>() {
        @Override
        public ContactFavoriteDataModel createFromParcel(Parcel in) {
            return new ContactFavoriteDataModel(in);
        }

        @Override
        public ContactFavoriteDataModel[] newArray(int size) {
            return new ContactFavoriteDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public String getContact_id() {
		return contact_id;
	}


    public String getDefault_phone() {
		return default_phone;
	}

    public int getId() {
		return id;
	}
    
	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public void setDefault_phone(String default_phone) {
		this.default_phone = default_phone;
	}

	/**
	 * Setting id chooses which row the DAO manager's update and delete act on.
	 */
	public void setId(int id) {
		this.id = id;
	}


	@Override
	public String toString()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		String str = System.getProperty("line.separator");
		localStringBuilder.append(getClass().getName());
		localStringBuilder.append(" ContactFavorite Object {");
		localStringBuilder.append(str);
		// Static members, including CREATOR and the name constants, are declared fields too, so
		// they are printed along with the instance fields.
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
				localStringBuilder.append(localField.get(this));
			}
			catch (IllegalAccessException localIllegalAccessException)
			{
				AppUtils.logInfo(ContactFavoriteDataModel.class.getSimpleName(), localIllegalAccessException.getMessage());
			}
			localStringBuilder.append(str);
			++j;
		}
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // A model with id 7, contact_id "12" and default_phone "555" is written as int 7, then
        // "12", then "555", the same sequence the Parcel constructor reads back.
        dest.writeInt(id);
        dest.writeString(contact_id);
        dest.writeString(default_phone);
    }
}
