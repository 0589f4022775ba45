package com.sb.sdk.dbmanager;

import android.content.Context;

import app.image.SmsColumn;
import app.image.SmsReadState;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Wraps the SMS DAO; every query method returns null or 0 on SQLException instead of throwing.
 */
public class SMSDAOManager {

    private DatabaseHelper databaseHelper;
    private Dao<SMSDataModel, Integer> smsDAO;

    public SMSDAOManager(Context context) {
        try {
            this.databaseHelper = DatabaseManager.getHelper(context);
            this.smsDAO = databaseHelper.getSMSDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the shared helper, then clears this DAO's object cache.
     */
    public void close() {
        databaseHelper.close();
        smsDAO.clearObjectCache();
    }

    public int create(SMSDataModel smsDataModel) {
        int status = 0;
        try {
            status = smsDAO.create(smsDataModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    public int delete(SMSDataModel smsDataModel) {
        int status = 0;
        try {
            status = smsDAO.delete(smsDataModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Deletes the recipient's messages one at a time. The return value reflects only the last
     * delete: 1 or 0, not a total.
     */
    public int deleteRecipientThread(String recipient) {
        int status = 0;
        // The lookup returns null if its query throws, and size() then throws a
        // NullPointerException.
        List<SMSDataModel> smsDataModelList = getSMSListByRecipientOrderByTimestamp(recipient);
        // With no messages the loop is skipped and 0 is returned.
        if (smsDataModelList.size() > 0) {
            for (SMSDataModel smsDataModel : smsDataModelList) {
                try {
                    status = smsDAO.delete(smsDataModel);
                } catch (SQLException e) {
                    e.printStackTrace();
                    // a failed delete resets the reported status
                    status = 0;
                }
            }
        }

        return status;
    }

    public SMSDataModel getSMSByID(int smsID) {
        try {
            QueryBuilder<SMSDataModel, Integer> smsQueryBuilder = smsDAO
                    .queryBuilder();
            smsQueryBuilder.where().eq(SmsColumn.ID.getValue(), smsID);
            PreparedQuery<SMSDataModel> preparedQuery = smsQueryBuilder
                    .prepare();
            return smsDAO.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The column name comes from the caller and is used as it is given; results are oldest first.
     */
    public List<SMSDataModel> getSMSListByDynamicParamValue(
            String dynamicColumn, String columnValue) {
        try {
            QueryBuilder<SMSDataModel, Integer> smsQueryBuilder = smsDAO
                    .queryBuilder();
            smsQueryBuilder.where().eq(dynamicColumn, columnValue);
            smsQueryBuilder.orderBy(SmsColumn.SMS_TIME.getValue(), true);
            PreparedQuery<SMSDataModel> preparedQuery = smsQueryBuilder
                    .prepare();
            return smsDAO.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<SMSDataModel> getSMSListByRecipientOrderByTimestamp(
            String recipient) {
        try {
            QueryBuilder<SMSDataModel, Integer> smsQueryBuilder = smsDAO
                    .queryBuilder();
            smsQueryBuilder.where().eq(SmsColumn.SMS_RECIPIENT.getValue(),
                    recipient);
            smsQueryBuilder.orderBy(SmsColumn.SMS_TIME.getValue(), true);
            PreparedQuery<SMSDataModel> preparedQuery = smsQueryBuilder
                    .prepare();
            return smsDAO.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One row per recipient; the row's fields, including time, come from whichever row the
     * database picks for each group.
     */
    public List<SMSDataModel> getSMSListGroupByRecipientOrderByTimestamp() {
        try {
            QueryBuilder<SMSDataModel, Integer> smsQueryBuilder = smsDAO
                    .queryBuilder();
            smsQueryBuilder.groupBy(SmsColumn.SMS_RECIPIENT.getValue());
            smsQueryBuilder.orderBy(SmsColumn.SMS_TIME.getValue(), false);
            PreparedQuery<SMSDataModel> preparedQuery = smsQueryBuilder
                    .prepare();
            return smsDAO.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the filter in % for a contains match on recipient or body. A % or _ in the input still
     * acts as a wildcard; a null becomes "%null%".
     */
    public List<SMSDataModel> getSMSObjectByFilterString(String filterString) {
        filterString = "%" + filterString + "%";
        try {
            QueryBuilder<SMSDataModel, Integer> smsSqlQueryBuilder = smsDAO
                    .queryBuilder();
            smsSqlQueryBuilder.where()
                    .like(SmsColumn.SMS_RECIPIENT.getValue(), filterString)
                    .or()
                    .like(SmsColumn.SMS_BODY.getValue(), filterString);
            smsSqlQueryBuilder
                    .groupBy(SmsColumn.SMS_RECIPIENT.getValue());
            smsSqlQueryBuilder.orderBy(SmsColumn.SMS_TIME.getValue(), false);
            PreparedQuery<SMSDataModel> preparedQuery = smsSqlQueryBuilder
                    .prepare();
            return smsDAO.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * countOf returns a long, which the cast to int truncates above Integer.MAX_VALUE.
     */
    public int getTotalUnReadSMS() {
        try {
            QueryBuilder<SMSDataModel, Integer> smsQueryBuilder = smsDAO
                    .queryBuilder();
            smsQueryBuilder.where().eq(
                    SmsColumn.SMS_RECIPIENT_IS_READ.getValue(),
                    SmsReadState.UNREAD.getValue());
            return (int) smsQueryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getTotalUnReadSMSByRecipient(String recipient) {
        try {
            QueryBuilder<SMSDataModel, Integer> smsQueryBuilder = smsDAO
                    .queryBuilder();
            smsQueryBuilder.where()
                    .eq(SmsColumn.SMS_RECIPIENT.getValue(), recipient).and()
                    .eq(SmsColumn.SMS_RECIPIENT_IS_READ.getValue(),
                            SmsReadState.UNREAD.getValue());
            return (int) smsQueryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns rows updated, 0 on failure or no match.
     */
    public int update(SMSDataModel smsDataModel) {
        int status = 0;
        try {
            status = smsDAO.update(smsDataModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

}
