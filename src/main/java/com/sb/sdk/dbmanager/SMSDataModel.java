/*
 * ORMLite entity for one stored chat message: each field is one column, and ORMLite builds rows
 * from the no-argument constructor. XmppConnectionService fills every column except
 * sms_recipient_contact_id: the buddy's extension, the message time, body, type, BuddyItem status
 * and an SmsReadState value. It keeps each row linked to its message by id. The id is left to the
 * database.
 */
package com.sb.sdk.dbmanager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the sms table; the column names are those of app.image.SmsColumn.
 */
@DatabaseTable(tableName = SMSDataModel.TABLE_NAME)
public class SMSDataModel {

	public static final String TABLE_NAME = "sms";

	/**
	 * Generated by the database and set on the object by create. It stays 0 until then, so a row
	 * must be created before its id can be used to match it.
	 */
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

	/**
	 * Holds a BuddyItem status. The value BuddyItem.STATUS_RECEIVED marks the message as incoming
	 * when it is read back.
	 */
	@DatabaseField(columnName = "sms_send_state")
	private int sms_send_state;

	/**
	 * Holds an SmsReadState value. When a row is read back, any value other than UNREAD counts as
	 * read.
	 */
	@DatabaseField(columnName = "sms_receive_is_read")
	private int sms_receive_is_read;

	/**
	 * Has a setter only; the messaging service never sets it.
	 */
	@DatabaseField(columnName = "sms_recipient_contact_id")
	private String sms_recipient_contact_id;

	public int getId() {
		return id;
	}

	public String getSms_recipient() {
		return sms_recipient;
	}

	public void setSms_recipient(String sms_recipient) {
		this.sms_recipient = sms_recipient;
	}

	public long getSms_time() {
		return sms_time;
	}

	public void setSms_time(long sms_time) {
		this.sms_time = sms_time;
	}

	public String getSms_body() {
		return sms_body;
	}

	public void setSms_body(String sms_body) {
		this.sms_body = sms_body;
	}

	public int getSms_type() {
		return sms_type;
	}

	public void setSms_type(int sms_type) {
		this.sms_type = sms_type;
	}

	public int getSms_send_state() {
		return sms_send_state;
	}

	public void setSms_send_state(int sms_send_state) {
		this.sms_send_state = sms_send_state;
	}

	public int getSms_receive_is_read() {
		return sms_receive_is_read;
	}

	public void setSms_receive_is_read(int sms_receive_is_read) {
		this.sms_receive_is_read = sms_receive_is_read;
	}

	public void setSms_recipient_contact_id(String sms_recipient_contact_id) {
		this.sms_recipient_contact_id = sms_recipient_contact_id;
	}
}
