/*
 * Reads and writes communication records in the "recent" table through one ORMLite Dao for
 * RecentDataModel, which the constructor gets once from the shared DatabaseHelper. Each method
 * builds a fresh query, update or delete builder on that Dao, filtering on column names taken from
 * CommunicationColumn and often on category 3 with an unseen or seen status. No SQLException
 * escapes past construction: each method prints it and returns a fallback, which is 0 for counts
 * and row totals, null for most lookups, the pairs read so far for getPairList and -1 for
 * getLastThreeRecentDataModelsBCC. close() closes the helper and clears the Dao's object cache
 * once the caller is done.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.image.AppUtils;
import app.image.SeenState;
import app.image.CommunicationColumn;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecentDAOManager {

    /**
     * Helper the Dao came from; kept so close() can close it.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Shared by every method; each call builds its own builder, so no query state carries over
     * between calls.
     */
    private Dao<RecentDataModel, Integer> recentDataModelDao;

    /**
     * If getting the helper or DAO throws, construction fails with an IllegalStateException that
     * carries the cause.
     */
    public RecentDAOManager(Context context) {

        try {
            this.databaseHelper = DatabaseManager.getHelper(context);
            this.recentDataModelDao = databaseHelper.getRecentDao();
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrowing means no instance ever exists with a null helper or Dao, which every
            // other method would otherwise dereference.
            throw new IllegalStateException(e);
        }

    }

    /**
     * Closes the helper first, then clears the Dao's cache of model objects.
     */
    public void close() {
        databaseHelper.close();
        recentDataModelDao.clearObjectCache();
    }

    /**
     * Returns Dao.create's result, the number of rows inserted (normally 1), not the generated id,
     * which ORMLite writes into the passed object; 0 means the insert failed.
     */
    public int create(RecentDataModel object) {
        int id = 0;
        try {
            id = recentDataModelDao.create(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Deletes the row whose id matches the object's id and returns how many rows went, 0 when none
     * matched or on error.
     */
    public int delete(RecentDataModel object) {
        int status = 0;
        try {
            status = recentDataModelDao.delete(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * To delete the records matching a column value within a group-by value.
     */
    public int deleteByColumn(String column, String value,
                              String groupByColumn) {
        // The third argument is a value compared with the group-by data column, not a column name;
        // both conditions must hold, and the count of deleted rows is returned.
        int status = 0;
        try {
            DeleteBuilder<RecentDataModel, Integer> deleteBuilder = recentDataModelDao
                    .deleteBuilder();
            deleteBuilder.where().eq(column, value).and()
                    .eq(CommunicationColumn.GROUP_BY_DATA_STRING.getValue(), groupByColumn);
            status = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * To delete the records matching a column value.
     */
    public int deleteByColumnAviation(String column, String value) {
        // Without the group-by condition this removes matching rows across every group-by value.
        int status = 0;
        try {
            DeleteBuilder<RecentDataModel, Integer> deleteBuilder = recentDataModelDao
                    .deleteBuilder();
            deleteBuilder.where().eq(column, value);
            status = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Sorting by id descending makes the first row the one with the highest generated id; null
     * when the table is empty or the query fails.
     */
    public RecentDataModel getLastRecentRow() {
        try {
            QueryBuilder<RecentDataModel, Integer> recentQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentQueryBuilder.orderBy(CommunicationColumn.ID_INTEGER.getValue(), false);
            PreparedQuery<RecentDataModel> preparedQuery = recentQueryBuilder
                    .prepare();
            return recentDataModelDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes the categories of this contact's three newest rows (by time) as one number, each
     * followed by a 0 digit. Example: newest categories 1, 3, 2 give "102030", parsed to 102030; a
     * single row of category 3 gives 30; no rows give -1.
     */
    public int getLastThreeRecentDataModelsBCC(long contact) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentQueryBuilder.where().eq(CommunicationColumn.CONTACT_INTEGER.getValue(),
                    contact);
            recentQueryBuilder.orderBy(CommunicationColumn.TIME_INTEGER.getValue(), false);
            PreparedQuery<RecentDataModel> preparedQuery = recentQueryBuilder
                    .prepare();
            StringBuilder builder = new StringBuilder();
            int count = 1;
            for (RecentDataModel recentDataModel : recentDataModelDao
                    .query(preparedQuery)) {
                // count starts at 1, so the loop appends at most three rows before breaking.
                if (count > 3) {
                    break;
                }
                builder.append(recentDataModel
                        .getCommunication_type_category());
                builder.append(0);
                count++;
            }
            // Stays -1 when the contact has no rows, since the builder is then empty.
            int returnMsgType = -1;
            if (!TextUtils.isEmpty(builder.toString())) {
                returnMsgType = Integer.parseInt(builder.toString());
            }
            return returnMsgType;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Counts unseen category-3 rows for this exact phone string across every group-by value; the
     * group-by argument does not enter the query.
     */
    public int getMissCallCountForAviation(String number, String groupBy) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.where()
                    .eq(CommunicationColumn.PHONE_STRING.getValue(), number).and()
                    .eq(CommunicationColumn.COMMUNICATION_TYPE_CATEGORY_INTEGER.getValue(), 3)
                    .and()
                    .eq(CommunicationColumn.MESSAGE_STATUS_INTEGER.getValue(),
                            SeenState.UNSEEN.getValue());
            // countOf returns a long, narrowed to int here.
            return (int) recentSqlQueryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same count as getMissCallCountForAviation but also requires the group-by data column to
     * equal groupBy.
     */
    public int getMissCallCountForPlayStore(String number, String groupBy) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.where()
                    .eq(CommunicationColumn.PHONE_STRING.getValue(), number).and()
                    .eq(CommunicationColumn.COMMUNICATION_TYPE_CATEGORY_INTEGER.getValue(), 3)
                    .and()
                    .eq(CommunicationColumn.MESSAGE_STATUS_INTEGER.getValue(),
                            SeenState.UNSEEN.getValue())
                    .and().eq(CommunicationColumn.GROUP_BY_DATA_STRING.getValue(), groupBy);

            return (int) recentSqlQueryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Selects only distinct raw phone strings, so each returned model has just the phone column
     * filled in.
     */
    public List<String> getNumberList() {

        QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                .queryBuilder()
                .distinct()
                .selectColumns(
                        CommunicationColumn.PHONE_STRING.getValue());
        try {
            PreparedQuery<RecentDataModel> preparedQuery = recentSqlQueryBuilder
                    .prepare();
            List<String> recentDataModelList = new ArrayList<String>();
            for (RecentDataModel recentDataModel : recentDataModelDao
                    .query(preparedQuery)) {
                // Normalising happens after DISTINCT, so two raw strings that normalise to the
                // same number both appear in the list.
                recentDataModelList.add(AppUtils
                        .normalizePhoneNumber(recentDataModel
                                .getDestination_phone_number()));
            }
            return recentDataModelList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one pair per raw phone string: the contact reference as a decimal string, then the
     * phone with formatting stripped. On error the pairs added so far are still returned, possibly
     * none.
     */
    public List<Pair<String, String>> getPairList() {

        List<Pair<String, String>> pairList = new ArrayList<Pair<String, String>>();
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.selectColumns(
                    CommunicationColumn.CONTACT_INTEGER.getValue(),
                    CommunicationColumn.PHONE_STRING.getValue());
            // Grouping by phone collapses repeated numbers; which row's contact value stands for a
            // group is left to the database.
            recentSqlQueryBuilder.groupBy(CommunicationColumn.PHONE_STRING
                    .getValue());
            PreparedQuery<RecentDataModel> preparedQuery = recentSqlQueryBuilder
                    .prepare();

            for (RecentDataModel recentDataModel : recentDataModelDao
                    .query(preparedQuery)) {
                pairList.add(new Pair<String, String>(
                        String.valueOf(recentDataModel.getContact_reference()),
                        AppUtils.stripPhoneFormatting(recentDataModel
                                .getDestination_phone_number())));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pairList;
    }

    /**
     * column is a raw column name supplied by the caller; returns every row whose value equals it,
     * unordered, or null on error.
     */
    public List<RecentDataModel> getRecentByLongParameterBCC(String column,
                                                             long value) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.where().eq(column, value);
            PreparedQuery<RecentDataModel> preparedQuery = recentSqlQueryBuilder
                    .prepare();
            return recentDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No ordering is applied, so with several matches the database decides which row comes first;
     * null when none match.
     */
    public RecentDataModel getRecentBySingleIntegerParameter(String column,
                                                             int value) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentDataModelQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentDataModelQueryBuilder.where().eq(column, value);
            PreparedQuery<RecentDataModel> preparedQuery = recentDataModelQueryBuilder
                    .prepare();
            return recentDataModelDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the integer variant but compares a string value; null when nothing matches.
     */
    public RecentDataModel getRecentBySingleStringParameter(String column,
                                                            String value) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentDataModelQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentDataModelQueryBuilder.where().eq(column, value);
            PreparedQuery<RecentDataModel> preparedQuery = recentDataModelQueryBuilder
                    .prepare();
            return recentDataModelDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every category-3 row for this phone, newest start time first.
     */
    public List<RecentDataModel> getRecentDetailsListMissedCall(
            String phoneNumber) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.where()
                    .eq(CommunicationColumn.COMMUNICATION_TYPE_CATEGORY_INTEGER.getValue(), 3)
                    .and().eq(CommunicationColumn.PHONE_STRING.getValue(), phoneNumber);
            recentSqlQueryBuilder.orderBy(CommunicationColumn.TIME_INTEGER.getValue(), false);
            PreparedQuery<RecentDataModel> preparedQuery = recentSqlQueryBuilder
                    .prepare();
            return recentDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one row per distinct phone and group-by pair, ordered so the pair with the most
     * recent time comes first. Other column values for each group come from whichever row the
     * database picks.
     */
    public List<RecentDataModel> getRecentList() {
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.groupBy(CommunicationColumn.PHONE_STRING.getValue());
            recentSqlQueryBuilder.groupBy(CommunicationColumn.GROUP_BY_DATA_STRING.getValue());
            recentSqlQueryBuilder.orderByRaw(" MAX("
                    + CommunicationColumn.TIME_INTEGER.getValue() + ") DESC");
            PreparedQuery<RecentDataModel> preparedQuery = recentSqlQueryBuilder
                    .prepare();
            return recentDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filters first, then groups by phone and sorts the grouped rows by their time value, newest
     * first.
     */
    public List<RecentDataModel> getRecentListBySingleIntegerParameter(
            String column, int value) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentDataModelQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentDataModelQueryBuilder.where().eq(column, value);
            recentDataModelQueryBuilder.groupBy(CommunicationColumn.PHONE_STRING.getValue());
            recentDataModelQueryBuilder.orderBy(CommunicationColumn.TIME_INTEGER.getValue(), false);
            PreparedQuery<RecentDataModel> preparedQuery = recentDataModelQueryBuilder
                    .prepare();
            return recentDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the integer variant, this does not group, so every matching row is returned, newest
     * first.
     */
    public List<RecentDataModel> getRecentListBySingleStringParameter(
            String column, String value) {
        try {
            QueryBuilder<RecentDataModel, Integer> recentDataModelQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentDataModelQueryBuilder.where().eq(column, value);
            recentDataModelQueryBuilder.orderBy(CommunicationColumn.TIME_INTEGER.getValue(), false);
            PreparedQuery<RecentDataModel> preparedQuery = recentDataModelQueryBuilder
                    .prepare();
            return recentDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Groups by contact reference rather than phone, so all numbers of one contact collapse into
     * one row, ordered by that contact's latest time. The result is copied into a new ArrayList.
     */
    public List<RecentDataModel> getRecentListForBCC() {
        try {
            QueryBuilder<RecentDataModel, Integer> recentDataModelQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentDataModelQueryBuilder.groupBy(CommunicationColumn.CONTACT_INTEGER.getValue());
            recentDataModelQueryBuilder.orderByRaw(" MAX("
                    + CommunicationColumn.TIME_INTEGER.getValue() + ") DESC");
            PreparedQuery<RecentDataModel> preparedQuery = recentDataModelQueryBuilder
                    .prepare();
            return new ArrayList<RecentDataModel>(
                    recentDataModelDao.query(preparedQuery));

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same grouping and ordering as getRecentList but limited to category-3 rows.
     */
    public List<RecentDataModel> getRecentListMissedCall() {
        try {
            QueryBuilder<RecentDataModel, Integer> recentSqlQueryBuilder = recentDataModelDao
                    .queryBuilder();
            recentSqlQueryBuilder.where().eq(
                    CommunicationColumn.COMMUNICATION_TYPE_CATEGORY_INTEGER.getValue(), 3);
            recentSqlQueryBuilder.groupBy(CommunicationColumn.PHONE_STRING.getValue());
            recentSqlQueryBuilder.groupBy(CommunicationColumn.GROUP_BY_DATA_STRING.getValue());
            recentSqlQueryBuilder.orderByRaw(" MAX("
                    + CommunicationColumn.TIME_INTEGER.getValue() + ") DESC");
            PreparedQuery<RecentDataModel> preparedQuery = recentSqlQueryBuilder
                    .prepare();
            return recentDataModelDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the contact column to contactId on every row whose phone equals phoneNumber exactly;
     * rows with differently formatted numbers are untouched, and errors are only printed.
     */
    public void synUpdateFromContact(String phoneNumber, String contactId) {
        try {
            UpdateBuilder<RecentDataModel, Integer> recentUpdateBuilder = recentDataModelDao
                    .updateBuilder();
            recentUpdateBuilder.where().eq(CommunicationColumn.PHONE_STRING.getValue(),
                    phoneNumber);
            recentUpdateBuilder.updateColumnValue(
                    CommunicationColumn.CONTACT_INTEGER.getValue(), contactId);
            recentUpdateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the object to the row with its id and returns the rows changed, 0 when
     * none or on error.
     */
    public int update(RecentDataModel object) {
        int status = 0;
        try {
            status = recentDataModelDao.update(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Marks every unseen category-3 row for this phone as seen in any group, so both miss-call
     * counts for this number then return 0.
     */
    public void updateMissCallStatus(String phoneNumber) {
        try {
            UpdateBuilder<RecentDataModel, Integer> recentUpdateBuilder = recentDataModelDao
                    .updateBuilder();
            recentUpdateBuilder.where().eq(CommunicationColumn.PHONE_STRING.getValue(), phoneNumber)
                    .and()
                    .eq(CommunicationColumn.COMMUNICATION_TYPE_CATEGORY_INTEGER.getValue(), 3)
                    .and()
                    .eq(CommunicationColumn.MESSAGE_STATUS_INTEGER.getValue(),
                            SeenState.UNSEEN.getValue());
            recentUpdateBuilder.updateColumnValue(
                    CommunicationColumn.MESSAGE_STATUS_INTEGER.getValue(), SeenState.SEEN.getValue());
            recentUpdateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
