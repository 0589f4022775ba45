/*
 * Removes favorites whose saved default phone is no longer one of the linked contact's numbers,
 * checking each contact id passed to execute on a background thread.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import app.image.AppUtils;
import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.ContactFavoriteDataModel;

import java.util.List;

class FavoriteContactSyncTask extends AsyncTask<List<Integer>, Void, Void> {
    @Override
    protected Void doInBackground(List<Integer>... lists) {
        List<Integer> contact_ids = lists[0];
        for (Integer contact_id : contact_ids
        ) {
            List<ContactFavoriteDataModel> favorites = AppContextHolder.getDatabaseInitiator().contactFavoriteDAOManager.getAllFavoriteContacts();
            // The favorites list is iterated without a null check, so getAllFavoriteContacts must
            // return a list.
            for (ContactFavoriteDataModel favorite : favorites
            ) {
                if (favorite.getContact_id().equalsIgnoreCase(contact_id + "")) {
                    // The model is used without a null check, so a contact must exist for each
                    // matching favorite's id.
                    SoftPhoneContactModel model = AppContextHolder.getContactManager().findContactByName(String.valueOf(contact_id));
                    List<PhoneNumberAndType> numbers = model.getNumberAndType();
                    boolean flag = false;

                    if (numbers != null) {
                        for (PhoneNumberAndType num : numbers
                        ) {
                            // Both numbers pass through AppUtils.normalizePhoneNumber and are then
                            // compared ignoring case; the first match keeps the favorite.
                            if (AppUtils.normalizePhoneNumber(num.getPhoneNumber()).equalsIgnoreCase(AppUtils.normalizePhoneNumber(favorite.getDefault_phone()))) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    // A contact with a null number list never sets flag, so all of its favorites
                    // are deleted.
                    if (!flag) {
                        AppContextHolder.getDatabaseInitiator().contactFavoriteDAOManager.delete(favorite);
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
