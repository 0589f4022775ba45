/*
 * Maps one communication record to a row of the ORMLite table "recent", with one annotated field
 * per column and a getter and setter for each. The field names are also the column names, since no
 * columnName is given. The database generates id on insert; a null phone makes the insert fail,
 * and the primitive fields take 0 unless set. toString lists every declared field by reflection
 * for logging.
 */
package com.sb.sdk.dbmanager;

import app.image.AppUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

@DatabaseTable(tableName = "recent")
public class RecentDataModel {
    /**
     * Generated by the database on create and written back into the object; update and delete then
     * match on it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Declared not-null, so creating a record with a null phone makes the insert fail; the DAO's
     * phone queries compare this raw string exactly.
     */
    @DatabaseField(canBeNull = false)
    private String destination_phone_number;
    @DatabaseField(canBeNull = false)
    private int communication_type_category;
    /**
     * The DAO's time ordering sorts on the time column; newer values come first in its descending
     * queries.
     */
    @DatabaseField(canBeNull = false)
    private long start_timer;
    @DatabaseField(canBeNull = true, defaultValue = "0")
    private long duration;
    @DatabaseField(canBeNull = true, defaultValue = "0")
    private int message_type;
    @DatabaseField(canBeNull = true)
    private int user_id;
    @DatabaseField(canBeNull = true, defaultValue = "0")
    private int message_status;
    @DatabaseField(canBeNull = false)
    private int communication_type;
    /**
     * Holds the contact id; getPairList returns it as a string and synUpdateFromContact overwrites
     * it for a phone.
     */
    @DatabaseField(canBeNull = true, defaultValue = "0")
    private long contact_reference;
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private int paid_status;
    @DatabaseField(canBeNull = true)
    private String meta_data;
    /**
     * Nullable; the DAO groups and filters on it alongside the phone number.
     */
    @DatabaseField(canBeNull = true)
    private String group_by_data;

    public int getCommunication_type() {
        return communication_type;
    }

    public int getCommunication_type_category() {
        return communication_type_category;
    }

    public long getContact_reference() {
        return contact_reference;
    }

    public String getDestination_phone_number() {
        return destination_phone_number;
    }

    public long getDuration() {
        return duration;
    }

    public String getGroup_by_data() {
        return group_by_data;
    }

    public int getId() {
        return id;
    }

    public int getMessage_status() {
        return message_status;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getMeta_data() {
        return meta_data;
    }

    public int getPaid_status() {
        return paid_status;
    }

    public long getStart_timer() {
        return start_timer;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCommunication_type(int communication_type) {
        this.communication_type = communication_type;
    }

    public void setCommunication_type_category(int communication_type_category) {
        this.communication_type_category = communication_type_category;
    }

    public void setContact_reference(long contact_reference) {
        this.contact_reference = contact_reference;
    }

    public void setDestination_phone_number(String destination_phone_number) {
        this.destination_phone_number = destination_phone_number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGroup_by_data(String group_by_data) {
        this.group_by_data = group_by_data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public void setMeta_data(String meta_data) {
        this.meta_data = meta_data;
    }

    public void setPaid_status(int paid_status) {
        this.paid_status = paid_status;
    }

    public void setStart_timer(long start_timer) {
        this.start_timer = start_timer;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Builds a multi-line dump of every field this runtime class declares, in the order reflection
     * returns them, which is not guaranteed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        sb.append(this.getClass().getName()).append(" Recent Object {")
                .append(newLine);
        for (Field field : this.getClass().getDeclaredFields()) {
            sb.append("  ");

            try {
                // The name and ": " are appended before field.get runs, so if it throws the line
                // keeps the name with no value and the message is logged instead.
                sb.append(field.getName()).append(": ").append(field.get(this));
            } catch (IllegalAccessException e) {
                AppUtils.logInfo(RecentDataModel.class.getSimpleName(),
                        e.getMessage());
            }

            sb.append(newLine);
        }
        sb.append("}");

        return sb.toString();
    }
}
