/*
 * Turns a recent-history record into the pieces a list row shows: an icon bitmap and a label
 * chosen by its communication type category, plus two strings built from its start time.
 * getCallIcon and getCallTypeLabel switch on the same category numbers 1–6, and both split
 * category 5 by message status, so the two must be changed together to keep icon and label
 * matched. The helper's only state is the Context used to resolve drawables.
 */
package com.sb.app.recent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.image.AppUtils;
import app.image.CommunicationLabel;
import app.image.MessageStatus;
import app.image.MessageStatusLabel;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.RecentDataModel;

public class RecentItemHelper {

    /**
     * Used only to reach resources, and held for the life of the helper.
     */
    private final Context context;

    public RecentItemHelper(Context context) {
        this.context = context;
    }
    /**
     * Resolves all eight drawables on every call, then converts only the one the category switch
     * picks to a Bitmap; for example category 3 yields the missed-call icon, and an unlisted
     * category such as 0 falls through to the presence-offline icon.
     */
    public Bitmap getCallIcon(RecentDataModel recentDataModel) {
        Drawable offlineCat=context.getResources().getDrawable(R.drawable.contacts_presence_offline);
        Drawable incomingCat=context.getResources().getDrawable(R.drawable.history_list_ic_incoming_call);
        Drawable outgingCat=context.getResources().getDrawable(R.drawable.history_list_ic_outgoing_call);
        Drawable missCat=context.getResources().getDrawable(R.drawable.history_list_ic_missed_call);
        // Category 4 reuses the incoming-call drawable, matching the INCALL label that
        // getCallTypeLabel gives the same category.
        Drawable disconnectedCat=context.getResources().getDrawable(R.drawable.history_list_ic_incoming_call);
        // The read, sent and unread message cases all resolve the same presence-offline drawable
        // as the default, so for messages only the label differs.
        Drawable readMessageCat=context.getResources().getDrawable(R.drawable.contacts_presence_offline);
        Drawable sentMessageCat=context.getResources().getDrawable(R.drawable.contacts_presence_offline);
        Drawable unreadMessageCat=context.getResources().getDrawable(R.drawable.contacts_presence_offline);

        switch (recentDataModel.getCommunication_type_category()){
            case 1:
                return AppUtils.drawableToBitmap(outgingCat);
            case 2:
                return AppUtils.drawableToBitmap(incomingCat);
            case 3:
                return AppUtils.drawableToBitmap(missCat);
            case 4:
                return AppUtils.drawableToBitmap(disconnectedCat);
            case 5:
                // Only an exact match on the UNREAD value takes this branch; every other status,
                // not just a read one, gets the read-message icon.
                if(recentDataModel.getMessage_status() == MessageStatus.UNREAD.getValue()){
                    return AppUtils.drawableToBitmap(unreadMessageCat);
                }else{
                    return AppUtils.drawableToBitmap(readMessageCat);
                }
            case 6:
                return AppUtils.drawableToBitmap(sentMessageCat);
            default:
                return AppUtils.drawableToBitmap(offlineCat);
        }

    }
    /**
     * Mirrors getCallIcon's switch, returning label text per category; category 5 gives UNREAD
     * only on an exact unread-status match and READ otherwise, and any category outside 1–6 gives
     * the VOID label.
     */
    public String getCallTypeLabel(RecentDataModel recentDataModel) {
        AppUtils.logInfo("CRASH","GetCommunication_type_category"+recentDataModel.getCommunication_type_category());
        switch (recentDataModel.getCommunication_type_category()){
            case 1:
                return CommunicationLabel.OUTCALL.getValue();
            case 2:
                return CommunicationLabel.INCALL.getValue();
            case 3:
                return CommunicationLabel.MISSCALL.getValue();
            case 4:
                return CommunicationLabel.INCALL.getValue();
            case 5:
                if(recentDataModel.getMessage_status() == MessageStatus.UNREAD.getValue()){
                    return MessageStatusLabel.UNREAD.getValue();
                }else{
                    return MessageStatusLabel.READ.getValue();
                }
            case 6:
                return CommunicationLabel.OUTMSG.getValue();
            default:
                return CommunicationLabel.VOID.getValue();
        }
    }
    /**
     * Passes the record's start_timer to AppUtils.relativeDayLabel, so the result depends wholly
     * on that helper.
     */
    public String formatStartTime(RecentDataModel recentDataModel) {
        return AppUtils.relativeDayLabel(recentDataModel.getStart_timer());
    }

    /**
     * Reads the same start_timer as formatStartTime but formats it through
     * AppUtils.formatTime12Hour.
     */
    public String formatStartDate(RecentDataModel recentDataModel) {
        return AppUtils.formatTime12Hour(recentDataModel.getStart_timer());
    }
}
