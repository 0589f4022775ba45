/*
 * Builds the rows of a detail list from RecentDataModel entries. getView picks a builder by
 * communication type and category. A call entry gets a freshly inflated call row whose label,
 * duration and colours follow from whether the call was outgoing, incoming or missed. An incoming
 * or outgoing message reuses the passed view, or an empty View when none is passed. Call rows also
 * read the static RecentDetailsFragment.selectedRecents, so that selection has to be updated
 * before the list redraws for highlights to change.
 */
package com.sb.app.recent;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.image.AppUtils;
import app.image.CallLogType;
import app.image.CommunicationType;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.RecentDataModel;

import java.util.List;

/**
 * Adapter for the rows of one recent entry's detail list; only call rows are rendered, message
 * rows pass the given view through, or an empty view when none is given.
 */
public class RecentCallAdapter extends ArrayAdapter<RecentDataModel> {
    private final Context context;
    private final List<RecentDataModel> items;

    public RecentCallAdapter(Context context, int resource, List<RecentDataModel> objects) {
        super(context, resource, objects);
        this.context = context;
        // getView reads rows from this list by position rather than through getItem.
        this.items = objects;
    }

    private View buildCallRow(View row, ViewGroup parent, RecentDataModel item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The passed view is ignored and a new row is inflated on every call, so nothing set on an
        // earlier row, such as the missed-call text colour, carries over.
        row = inflater.inflate(R.layout.recent_details_call_row, parent, false);

        TextView callTypeText = (TextView) row.findViewById(R.id.message_call_status);
        callTypeText.setTypeface(Typeface.DEFAULT_BOLD);

        TextView callDuration = (TextView) row.findViewById(R.id.call_duration);

        // Day and time text
        TextView callDay = (TextView) row.findViewById(R.id.communication_date_string);
        callDay.setTypeface(Typeface.DEFAULT_BOLD);
        TextView callTime = (TextView) row.findViewById(R.id.call_date_time);
        // Outgoing and incoming calls show the duration through formatHoursMinutesSeconds. A
        // missed call gets its own text colour and no duration. A category matching none of the
        // three leaves label and duration as the layout defines them.
        if (item.getCommunication_type_category() == CallLogType.OUT_GOING_CALL.getValue()) {
            callTypeText.setText(context.getResources().getString(R.string.outgoing_call));
            callDuration.setText(AppUtils.formatHoursMinutesSeconds(item.getDuration()));
        } else if (item.getCommunication_type_category() == CallLogType.IN_COMING_CALL.getValue()){
            callTypeText.setText(context.getResources().getString(R.string.incoming_call_without_dot));
            callDuration.setText(AppUtils.formatHoursMinutesSeconds(item.getDuration()));
        } else if (item.getCommunication_type_category() == CallLogType.MISS_CALL.getValue()) {
            callTypeText.setText(context.getResources().getString(R.string.missed_call));
            callTypeText.setTextColor(context.getResources().getColor(R.color.missed_call_recent_list_text));
            // GONE also removes the duration's space from the row, not just its text.
            callDuration.setVisibility(View.GONE);
        }
        // Day and time both come from the same start timer value, formatted two ways.
        callDay.setText(AppUtils.formatLongDate(item.getStart_timer()));
        callTime.setText(AppUtils.formatTimeLocale(item.getStart_timer()));
        // The row is highlighted when any entry in the shared selection has the same id, and the
        // loop stops at the first match. An empty selection skips the loop.
        boolean selectedItem = false;
        if (RecentDetailsFragment.selectedRecents.size() > 0) {
            for (RecentDataModel i : RecentDetailsFragment.selectedRecents) {
                if (i.getId() == item.getId()) {
                    selectedItem = true;
                    row.setBackgroundResource(R.color.app_color_hover);
                    break;
                }
            }
        }
        if (!selectedItem) {
            // The background is set explicitly in both cases rather than left to the layout
            // default.
            row.setBackgroundResource(R.color.transparent);
        }
        return row;
    }

    private View bindInMessageRow(View row, ViewGroup parent, RecentDataModel model) {
        // Message rows are not rendered yet; the given view, or an empty one, is returned
        if (row == null) {
            row = new View(context);
        }
        return row;
    }

    private View bindOutMessageRow(View row, ViewGroup parent, RecentDataModel model) {
        // Message rows are not rendered yet; the given view, or an empty one, is returned
        if (row == null) {
            row = new View(context);
        }
        return row;
    }

    @Override
    public View getView(int row_index, View row, ViewGroup parent) {
        RecentDataModel model = items.get(row_index);

        // A message is routed by category to the in or out builder. A call is routed to
        // buildCallRow whatever its category.
        if (model.getCommunication_type() == CommunicationType.MESSAGE.getValue()) {
            int category = model.getCommunication_type_category();
            if (category == CallLogType.IN_MESSAGE.getValue()) {
                return bindInMessageRow(row, parent, model);
            } else if (category == CallLogType.OUT_MESSAGE.getValue()) {
                return bindOutMessageRow(row, parent, model);
            }
        } else if (model.getCommunication_type() == CommunicationType.CALL.getValue()) {
            return buildCallRow(row, parent, model);
        }
        return null;
    }
}
