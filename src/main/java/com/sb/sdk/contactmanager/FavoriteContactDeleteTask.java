/*
 * Deletes every stored favorite whose contact id matches one of the contact ids passed to execute,
 * on a background thread.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.ContactFavoriteDataModel;

import java.util.List;

class FavoriteContactDeleteTask extends AsyncTask<List<Integer>, Void, Void> {
    @Override
    protected Void doInBackground(List<Integer>... lists) {
        List<Integer> contact_ids = lists[0];
        for (Integer id : contact_ids) {
            // All favorites are fetched again for each id, so a list of n ids makes n full reads.
            List<ContactFavoriteDataModel> favorites = AppContextHolder.getDatabaseInitiator().contactFavoriteDAOManager.getAllFavoriteContacts();
            if (favorites != null) {
                for (ContactFavoriteDataModel favoriteRemove : favorites) {
                    // The stored contact id is compared, ignoring case, with the id's decimal
                    // string, so id 7 matches "7".
                    if (favoriteRemove.getContact_id().equalsIgnoreCase(String.valueOf(id))) {
                        AppContextHolder.getDatabaseInitiator().contactFavoriteDAOManager.delete(favoriteRemove);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        super.onPostExecute(s);
    }
}
