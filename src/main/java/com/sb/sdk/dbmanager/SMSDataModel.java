package com.sb.sdk.dbmanager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the sms table; the column names are those of app.image.SmsColumn.
 */
@DatabaseTable(tableName = SMSDataModel.TABLE_NAME)
public class SMSDataModel {

	public static final String TABLE_NAME = "sms";

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "sms_recipient")
	private String sms_recipient;

	@DatabaseField(columnName = "sms_time")
	private long sms_time;

	@DatabaseField(columnName = "sms_body")
	private String sms_body;

	@DatabaseField(columnName = "sms_type")
	private int sms_type;

	@DatabaseField(columnName = "sms_send_state")
	private int sms_send_state;

	@DatabaseField(columnName = "sms_receive_is_read")
	private int sms_receive_is_read;

	@DatabaseField(columnName = "sms_recipient_contact_id")
	private String sms_recipient_contact_id;

	public String getSms_recipient() {
		return sms_recipient;
	}

	public void setSms_recipient_contact_id(String sms_recipient_contact_id) {
		this.sms_recipient_contact_id = sms_recipient_contact_id;
	}
}
