/*
 * Wraps ORMLite access to the profile table behind methods that catch SQLException, print its
 * stack trace and return 0, null or false instead. The constructor gets the shared DatabaseHelper
 * and its profile DAO once, and every query and write then goes through that one DAO. Only create,
 * update and delete send the change broadcast held in intent, and they send it after the DAO call
 * returns without throwing; refresh and the read methods send nothing. The query methods build a
 * Where on the column constants from ProfileDataModel, and close() shuts the helper down for the
 * instance.
 */
package com.sb.sdk.dbmanager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sb.sdk.profilemanager.SipProfileType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProfileDAOManager {
    /**
     * One Intent object is reused for every change broadcast. Receivers registered with
     * LocalBroadcastManager for the action "broadcast_profile_changed" get it, and it carries no
     * extras saying which profile changed.
     */
    Intent intent = new Intent("broadcast_profile_changed");
    private Context mContext;
    private Dao<ProfileDataModel, Integer> profileDataModelDao;
    private DatabaseHelper databaseHelper;

    public ProfileDAOManager(Context context) {
        try {
            mContext = context;
            // If the helper or DAO lookup throws SQLException, the trace is printed and
            // profileDataModelDao stays null for the life of this object.
            databaseHelper = DatabaseManager.getHelper(context);
            profileDataModelDao = databaseHelper.getProfileDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void notifyChange() {
        // LocalBroadcastManager queues the intent for receivers inside this app process only.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void close() {
        // Closes the helper first and then empties the DAO's object cache.
        databaseHelper.close();
        profileDataModelDao.clearObjectCache();
    }

    public int create(ProfileDataModel profileDataModel) {
        try {
            // ORMLite's create inserts the row and writes the generated id back into
            // profileDataModel; n is the number of rows inserted.
            int n = profileDataModelDao.create(profileDataModel);
            notifyChange();
            return n;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when the DAO threw, so 0 here means no row was written and no broadcast
        // went out.
        return 0;
    }

    public int delete(ProfileDataModel profileDataModel) {
        try {
            // Delete matches the row by the object's id; n is 0 when no row has that id, yet the
            // broadcast is still sent.
            int n = profileDataModelDao.delete(profileDataModel);
            notifyChange();
            return n;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<ProfileDataModel> getAutoDiscoveredProfiles() {
        try {
            QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
            Where<ProfileDataModel, Integer> tmpAutoDiscoverProfilesWhere = tmpQueryBuilder.where();
            // The column is mapped as ENUM_STRING, so this compares against the enum constant's
            // name.
            tmpAutoDiscoverProfilesWhere.eq(ProfileDataModel.FIELD_NAME_SIP_PROFILE_TYPE, SipProfileType.AUTO_DISCOVER);
            tmpQueryBuilder.orderBy(ProfileDataModel.FIELD_NAME_ID, true);
            PreparedQuery<ProfileDataModel> tmpProfileDataModelPreparedQuery = tmpQueryBuilder.prepare();
            return profileDataModelDao.query(tmpProfileDataModelPreparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // null signals a database error, while an empty list means no AUTO_DISCOVER profiles are
        // stored.
        return null;
    }

    public ArrayList<DialPlanDataModel> getDialPlans(ProfileDataModel profile) {
        // Reloads the profile by id, so the dial plans come from the stored row rather than from
        // the collection in the caller's object.
        ForeignCollection<DialPlanDataModel> plans = getProfile(profile.getId()).getDialPlans();
        // The closeable iterator holds a database cursor, which the finally block closes on both
        // the success and the failure path.
        CloseableIterator<DialPlanDataModel> iterator = plans.closeableIterator();
        ArrayList<DialPlanDataModel> dialPlans = new ArrayList<>();
        try {
            while (iterator.hasNext()) {
                DialPlanDataModel plan = iterator.next();
                dialPlans.add(plan);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure null is returned, after the iterator is closed in finally.
            return null;
        } finally {
            try {
                iterator.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Sorts ascending by priority: plans with priorities 3, 1, 2 come back as 1, 2, 3.
        // Collections.sort is stable, so plans with equal priorities keep their iteration order.
        Collections.sort(dialPlans, new Comparator<DialPlanDataModel>() {
            @Override
            public int compare(DialPlanDataModel o1, DialPlanDataModel o2) {
                return Integer.valueOf(o1.getPriority()).compareTo(o2.getPriority());
            }
        });
        return dialPlans;
    }

    public List<ProfileDataModel> getOfflineProfiles() {
        try {
            QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
            Where<ProfileDataModel, Integer> tmpOfflineProfilesWhere = tmpQueryBuilder.where();
            tmpOfflineProfilesWhere.eq(ProfileDataModel.FIELD_NAME_SIP_PROFILE_TYPE, SipProfileType.OFFLINE);
            tmpQueryBuilder.orderBy(ProfileDataModel.FIELD_NAME_ID, true);
            PreparedQuery<ProfileDataModel> tmpProfileDataModelPreparedQuery = tmpQueryBuilder.prepare();
            return profileDataModelDao.query(tmpProfileDataModelPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ProfileDataModel> getOnlineProfiles() {
        try {
            QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
            Where<ProfileDataModel, Integer> tmpOfflineProfilesWhere = tmpQueryBuilder.where();
            // or() joins the two eq clauses into one OR condition, so an ONLINE_CABIN profile is
            // included and an OFFLINE one is not.
            tmpOfflineProfilesWhere.eq(ProfileDataModel.FIELD_NAME_SIP_PROFILE_TYPE, SipProfileType.ONLINE_DEFAULT).
                    or().eq(ProfileDataModel.FIELD_NAME_SIP_PROFILE_TYPE, SipProfileType.ONLINE_CABIN);
            tmpQueryBuilder.orderBy(ProfileDataModel.FIELD_NAME_ID, true);
            PreparedQuery<ProfileDataModel> tmpProfileDataModelPreparedQuery = tmpQueryBuilder.prepare();
            return profileDataModelDao.query(tmpProfileDataModelPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ProfileDataModel getProfile(int id) {
        try {
            // queryForId returns null when no row has the id, so a null result can mean either no
            // such profile or a database error.
            return profileDataModelDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ProfileDataModel> getProfileList(boolean profileState) {
        try {
            QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
            Where<ProfileDataModel, Integer> tmpProfilesWhere = tmpQueryBuilder.where();
            // Keeps only rows whose profile_state column equals the argument.
            tmpProfilesWhere.eq(ProfileDataModel.FIELD_NAME_PROFILE_STATE, profileState);
            // Orders by secured descending. On SQLite, booleans are stored as 1 and 0, so secured
            // profiles come first; rows with the same secured value have no set order.
            tmpQueryBuilder.orderBy(ProfileDataModel.FIELD_NAME_SECURED, false);
            PreparedQuery<ProfileDataModel> tmpProfileDataModelPreparedQuery = tmpQueryBuilder.prepare();
            return profileDataModelDao.query(tmpProfileDataModelPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ProfileDataModel> getProfiles() {
        try {
            // Applies no filter and no ordering; an empty table gives an empty list.
            return profileDataModelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ProfileDataModel> getProfiles(boolean profileState) {
        try {
            QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
            Where<ProfileDataModel, Integer> tmpProfilesWhere = tmpQueryBuilder.where();
            tmpProfilesWhere.eq(ProfileDataModel.FIELD_NAME_PROFILE_STATE, profileState);
            // Same filter as getProfileList, but ordered by id ascending instead of by secured.
            tmpQueryBuilder.orderBy(ProfileDataModel.FIELD_NAME_ID, true);
            PreparedQuery<ProfileDataModel> tmpProfileDataModelPreparedQuery = tmpQueryBuilder.prepare();
            return profileDataModelDao.query(tmpProfileDataModelPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ProfileDataModel> getProfilesByType(SipProfileType sipProfileType) {
        try {
            QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
            Where<ProfileDataModel, Integer> tmpOfflineProfilesWhere = tmpQueryBuilder.where();
            tmpOfflineProfilesWhere.eq(ProfileDataModel.FIELD_NAME_SIP_PROFILE_TYPE, sipProfileType);
            tmpQueryBuilder.orderBy(ProfileDataModel.FIELD_NAME_ID, true);
            PreparedQuery<ProfileDataModel> tmpProfileDataModelPreparedQuery = tmpQueryBuilder.prepare();
            return profileDataModelDao.query(tmpProfileDataModelPreparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isOnline() {
        try {
            // This first query only checks whether any profile exists; its list is then cleared
            // and the result depends on the second query. The method returns true for an empty
            // table, or when at least one row has is_registered and profile_state both true. For
            // example, two active profiles with one registered give true, and none registered
            // gives false.
            List<ProfileDataModel> tmpAllActiveProfiles = profileDataModelDao.queryForAll();
            if (tmpAllActiveProfiles != null && tmpAllActiveProfiles.size() > 0) {
                QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
                Where<ProfileDataModel, Integer> tmpSuccessProfilesWhere = tmpQueryBuilder.where();
                tmpSuccessProfilesWhere.eq(ProfileDataModel.FIELD_NAME_IS_REGISTERED, true)
                        .and().eq(ProfileDataModel.FIELD_NAME_PROFILE_STATE, true);
                PreparedQuery<ProfileDataModel> tmpSuccessPreparedQuery = tmpQueryBuilder.prepare();
                tmpAllActiveProfiles.clear();
                List<ProfileDataModel> successProfileDataModels = profileDataModelDao.query(tmpSuccessPreparedQuery);
                if (successProfileDataModels == null
                        || successProfileDataModels.size() <= 0)
                    return false;
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isShowBadge() {
        try {
            // Mirrors isOnline with is_registered false. It returns true for an empty table, or
            // when at least one active profile is unregistered. For example, one active registered
            // profile and one active unregistered profile give true.
            List<ProfileDataModel> tmpAllActiveProfiles = profileDataModelDao.queryForAll();
            if (tmpAllActiveProfiles != null && tmpAllActiveProfiles.size() > 0) {
                QueryBuilder<ProfileDataModel, Integer> tmpQueryBuilder = profileDataModelDao.queryBuilder();
                Where<ProfileDataModel, Integer> tmpSuccessProfilesWhere = tmpQueryBuilder.where();
                tmpSuccessProfilesWhere.eq(ProfileDataModel.FIELD_NAME_IS_REGISTERED, false)
                        .and().eq(ProfileDataModel.FIELD_NAME_PROFILE_STATE, true);
                PreparedQuery<ProfileDataModel> tmpSuccessPreparedQuery = tmpQueryBuilder.prepare();
                tmpAllActiveProfiles.clear();
                List<ProfileDataModel> offlineProfileDataModels = profileDataModelDao.query(tmpSuccessPreparedQuery);
                if (offlineProfileDataModels == null
                        || offlineProfileDataModels.size() <= 0)
                    return false;
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int refresh(ProfileDataModel profileDataModel) {
        try {
            // Overwrites the object's fields with the stored row's values. It returns the number
            // of rows found and sends no broadcast.
            return profileDataModelDao.refresh(profileDataModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int update(ProfileDataModel profileDataModel) {
        try {
            // Writes every mapped column of the row matched by id; n is 0 when no row has that id,
            // and the broadcast is still sent.
            int n = profileDataModelDao.update(profileDataModel);
            notifyChange();
            return n;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
