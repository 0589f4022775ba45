/*
 * Detaches SMS records from contacts on a background thread by setting the recipient contact id to
 * "0" on every record stored under each contact id passed to execute.
 */
package com.sb.sdk.contactmanager;

import android.os.AsyncTask;

import app.image.SmsColumn;
import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.SMSDataModel;

import java.util.List;

class SmsRecipientClearTask extends AsyncTask<List<Integer>, Void, Void> {
    @Override
    protected Void doInBackground(List<Integer>... lists) {
        List<Integer> contact_ids = lists[0];
        for (Integer id : contact_ids
        ) {
            // Records are selected where the SMS_RECIPIENT_CONTACT_ID column equals the id's
            // decimal string.
            List<SMSDataModel> smsdataModels = AppContextHolder.getDatabaseInitiator().smsdaoManager.getSMSListByDynamicParamValue(SmsColumn.SMS_RECIPIENT_CONTACT_ID.getValue(), String.valueOf(id));
            if (smsdataModels != null && smsdataModels.size() > 0) {
                for (SMSDataModel smsDataModel : smsdataModels
                ) {
                    // Each record is updated one at a time; a null or empty result is skipped.
                    smsDataModel.setSms_recipient_contact_id("0");
                    AppContextHolder.getDatabaseInitiator().smsdaoManager.update(smsDataModel);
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
