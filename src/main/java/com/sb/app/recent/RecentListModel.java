/*
 * Holds one row of the recent list: contact display details paired with the RecentDataModel record
 * that callers hand to RecentItemHelper for the icon, label and times. Every field is set once in
 * the constructor and never reassigned.
 */
package com.sb.app.recent;

import app.image.AppUtils;

import com.sb.sdk.dbmanager.RecentDataModel;

public class RecentListModel {
    private String contactImageUri;
    private String contactName;
    private String phoneNumber;
    private String phoneNumberType;
    /**
     * Package-private, so classes in com.sb.app.recent can read it directly as well as through
     * getRecentDataModel.
     */
    RecentDataModel recentDataModel;

    public RecentListModel(String contactName, String phoneNumber, String phoneNumberType, String contactImageUri,RecentDataModel recentDataModel) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.phoneNumberType = phoneNumberType;
        this.contactImageUri = contactImageUri;
        this.recentDataModel=recentDataModel;
    }

    public String getContactImageUri() {
        return contactImageUri;
    }

    public String getContactName() {
        return contactName;
    }


    /**
     * Returns the stored type passed through AppUtils.toTitleCase rather than the raw value;
     * phoneNumber and the raw type have no getters.
     */
    public String getPhoneNumberTypeLabel() {
        return AppUtils.toTitleCase(phoneNumberType);
    }

    public RecentDataModel getRecentDataModel(){
        return recentDataModel;
    }

    @Override
    public String toString(){
        return "RecentListModel{" +
                "contactName='" + contactName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", phoneNumberType='" + phoneNumberType + '\'' +
                ", contactImageUri='" + contactImageUri + '\'' +
                ", recentDataModel=" + recentDataModel +
                '}';
    }
}
