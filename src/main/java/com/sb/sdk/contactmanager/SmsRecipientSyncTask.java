/*
 * Reconciles SMS records with the current numbers of each contact id passed to execute, on a
 * background thread. Records already linked to a found contact are detached (contact id "0") when
 * their recipient no longer matches any of the contact's numbers in AppUtils.digitsOnly form. When
 * no record is linked to the contact, records are looked up by recipient for each of its numbers
 * and linked to it.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import app.image.AppUtils;
import app.image.SmsColumn;
import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.SMSDataModel;

import java.util.List;

class SmsRecipientSyncTask extends AsyncTask<List<Integer>, Void, Void> {
    @Override
    protected Void doInBackground(List<Integer>... lists) {
        List<Integer> list = lists[0];
        for (Integer contactId : list
        ) {
            // The returned list is used without a null check, so getSMSListByDynamicParamValue
            // must return a list.
            List<SMSDataModel> smsdataModels = AppContextHolder.getDatabaseInitiator().smsdaoManager.getSMSListByDynamicParamValue(SmsColumn.SMS_RECIPIENT_CONTACT_ID.getValue(), String.valueOf(contactId));
            SoftPhoneContactModel item = AppContextHolder.getContactManager().findContactByName(String.valueOf(contactId));
            List<PhoneNumberAndType> phones = null;
            if (item != null) {
                phones = item.getNumberAndType();
            }
            // Unlike the tracker sync, a contact that is not found leaves its linked records as
            // they are, because item must be non-null here.
            if (smsdataModels.size() > 0 && item != null) {
                for (SMSDataModel smsDataModel : smsdataModels
                ) {
                    boolean isFound = false;
                    if (phones != null) {
                        for (PhoneNumberAndType phoneNumberAndType : phones
                        ) {
                            if (AppUtils.digitsOnly(phoneNumberAndType.getPhoneNumber()).equals(smsDataModel.getSms_recipient())) {
                                isFound = true;
                                break;
                            }
                        }
                    }
                    // A found contact with a null number list detaches all of its records.
                    if (!isFound) {
                        smsDataModel.setSms_recipient_contact_id("0");
                        AppContextHolder.getDatabaseInitiator().smsdaoManager.update(smsDataModel);
                    }
                }
            }
            if (smsdataModels.size() == 0 && phones != null) {
                for (PhoneNumberAndType number :
                        phones) {
                    List<SMSDataModel> smsdataModels1 = AppContextHolder.getDatabaseInitiator().smsdaoManager.getSMSListByDynamicParamValue(SmsColumn.SMS_RECIPIENT.getValue(), AppUtils.digitsOnly(number.getPhoneNumber()));
                    if (smsdataModels1 != null && smsdataModels1.size() > 0) {
                        for (SMSDataModel model :
                                smsdataModels1) {
                            // For each number, only the first record whose recipient equals it is
                            // linked, so of two messages to the same number the second stays
                            // unlinked.
                            if (AppUtils.digitsOnly(number.getPhoneNumber()).equals(model.getSms_recipient())) {
                                model.setSms_recipient_contact_id(String.valueOf(contactId));
                                AppContextHolder.getDatabaseInitiator().smsdaoManager.update(model);
                                break;
                            }
                        }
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
