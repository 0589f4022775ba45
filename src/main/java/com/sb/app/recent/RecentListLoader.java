/*
 * Loads recent call entries in the background and turns each one into a RecentListModel for a list
 * screen. When an entry has a contact reference and contact permission is granted, it adds the
 * contact's name, number type and photo. The last result is cached in items: onStartLoading
 * delivers the cached list at once and reloads when content changed or nothing is cached.
 * deliverResult caches results and forwards them only while the loader is started, and onReset
 * cancels any load and drops the cache.
 */
package com.sb.app.recent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.PermissionUtils;

import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.dbmanager.RecentDataModel;

import java.util.ArrayList;
import java.util.List;

public class RecentListLoader extends AsyncTaskLoader<List<RecentListModel>> {

    /**
     * Last delivered list; null means nothing has loaded yet, which makes onStartLoading force a
     * load.
     */
    List<RecentListModel> items;

    /**
     * Taken from the bundle's loader_list_type; any value other than 1 or 2, including the default
     * 0, leaves the source list empty, so the loader returns an empty list.
     */
    private int listType = 0;

    public RecentListLoader(Context ctx, Bundle bundle) {
        super(ctx);
        if(bundle != null){
            this.listType = bundle.getInt("loader_list_type");
        }
    }

    @Override
    public void deliverResult(List<RecentListModel> data) {
        // After a reset the result is discarded and not cached.
        if (isReset()) {
            return;
        }
        items = data;
        // While stopped, the result is cached but not delivered; the next onStartLoading hands it
        // out.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public synchronized List<RecentListModel> loadInBackground() {
        AppUtils.logInfo("RecentListFragment", "Inside List<RecentListModel> loadInBackground(): ");
        try {
            List<RecentListModel> customRecentListItems = new ArrayList<>();
            List<RecentDataModel> recentModelList = new ArrayList<>();
            // 1: all recent calls, 2: missed calls only
            switch (listType){
                case 1:
                    recentModelList = AppContextHolder.getDatabaseInitiator().recentDAOManager.getRecentList();
                    break;
                case 2:
                    recentModelList = AppContextHolder.getDatabaseInitiator().recentDAOManager.getRecentListMissedCall();
                    break;
            }

            String title, number, imageUri, callType;
            for (RecentDataModel recentModel : recentModelList) {
                // Reset for each entry so a type found for one contact does not carry over to the
                // next.
                callType = "Unknown";
                RecentListModel customRecentListItem;
                // Contact details are added only for a nonzero contact reference with contact
                // permission held; otherwise title and number are both the destination number and
                // the type stays Unknown.
                if (recentModel.getContact_reference() != 0 && PermissionUtils.hasContactPermission(getContext())) {
                    AppUtils.logInfo("RecentListFragment", "CustomRecentListLoader :: recentModel: getContact_reference " + recentModel.getContact_reference());
                    SoftPhoneContactModel softPhoneContact = AppContextHolder.getContactManager().findContactByName(String.valueOf(recentModel.getContact_reference()));
                    // Throws NullPointerException when findContactByName returns null.
                    title = softPhoneContact.getDisplayName();
                    // Falls back to the destination number when the contact has no display name.
                    if (title == null || title.isEmpty()) {
                        title = recentModel.getDestination_phone_number();
                    }

                    // The stored number is reduced to digits before the contact's type lookup, so
                    // formatting characters are stripped first.
                    String type = softPhoneContact.getTypeByNumber(AppUtils.digitsOnly(recentModel.getDestination_phone_number()));
                    if (!TextUtils.isEmpty(type)) {
                        callType = type;
                    }

                    number = recentModel.getDestination_phone_number();
                    imageUri = null;
                    if (softPhoneContact.getImageUri() != null) {
                        imageUri = softPhoneContact.getImageUri().toString();
                    }
                    customRecentListItem = new RecentListModel(title, number, callType, imageUri, recentModel);
                } else {
                    title = recentModel.getDestination_phone_number();
                    number = recentModel.getDestination_phone_number();
                    imageUri = null;
                    customRecentListItem = new RecentListModel(title, number, callType, imageUri, recentModel);
                }
                customRecentListItems.add(customRecentListItem);
            }

            return customRecentListItems;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Results of a canceled load are dropped without further handling.
     */
    @Override
    public void onCanceled(List<RecentListModel> data) {
    }


    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cache is cleared.
        onStopLoading();
        items = null;
    }

    @Override
    protected void onStartLoading() {
        if (items != null) {
            deliverResult(items);
        }
        if (takeContentChanged() || items == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }
}
