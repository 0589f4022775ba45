/*
 * Shows the list of recent entries, one row per RecentListModel, with name or number, photo, time,
 * label and a missed-call count. Two lists are kept. allItems holds what the constructor received,
 * and visibleItems holds what getCount, getItem and getView use. RecentFilter builds a subset of
 * allItems by substring match, and publishResults swaps it into visibleItems and notifies the
 * list. Rows are recycled through a RecentViewHolder kept in the view's tag. Each bind of a
 * missed-call row queries the database for its count, and the highlight reads the static
 * RecentListFragment.selectedItems.
 */
package com.sb.app.recent;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.service.AppContextHolder;
import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.RecentDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom recent list adapter that overrides getView to add a contact thumbnail icon
 */
public class RecentListAdapter extends ArrayAdapter<RecentListModel> implements Filterable {

    private final Context context;
    private final LayoutInflater inflater;
    RecentItemHelper formatter;
    RecentFilter filter = new RecentFilter();

    /**
     * Both lists start as the constructor's list; filtering later replaces visibleItems with a new
     * list or with allItems again.
     */
    private List<RecentListModel> allItems = new ArrayList<>();
    private List<RecentListModel> visibleItems = new ArrayList<>();
    private TextView userNameText, dashText;

    public RecentListAdapter(Context context, List<RecentListModel> items) {

        super(context, R.layout.row_recent_list, items);
        this.context = context;
        this.allItems = items;
        this.visibleItems = items;
        this.inflater = LayoutInflater.from(context);
        this.formatter = new RecentItemHelper(context);
    }

    @Override
    public RecentListModel getItem(int position) {
        // Positions refer to the filtered list, so position 0 is the first match, not the first
        // entry overall.
        return visibleItems.get(position);
    }

    @Override
    public int getCount() {
        // The null check covers publishResults, which assigns results.values directly.
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecentListModel item = visibleItems.get(position);
        RecentViewHolder holder;
        // An inflated row gets a holder once; a recycled row reuses the holder from its tag, so
        // lookups by id are not repeated for the holder's views.
        if (convertView == null) {
            // A new view will be created
            convertView = inflater.inflate(R.layout.row_recent_list, parent, false);
            holder = new RecentViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            // Recycle an existing view
            holder = (RecentViewHolder) convertView.getTag();
        }
        // A contact reference of 0 means no linked contact: the row shows the number through
        // encryptIfNumeric with the placeholder picture.
        int contactReferenceId = (int) item.getRecentDataModel().getContact_reference();
        String groupByData = item.getRecentDataModel().getGroup_by_data();
        userNameText = (TextView) convertView.findViewById(R.id.user_name_text);
        dashText = (TextView) convertView.findViewById(R.id.dash_text);

        // These two views are not in the holder, so they are looked up and reset on every bind.
        userNameText.setText("");
        dashText.setVisibility(View.GONE);

        String phoneNumber = item.getRecentDataModel().getDestination_phone_number();
        if(contactReferenceId == 0) {
            // Set the text
            holder.fullName.setText(AppUtils.encryptIfNumeric(phoneNumber, getContext()));
            holder.contactIcon.setImageResource(R.drawable.ic_contact_picture_holo_light);
            holder.contactIcon.setVisibility(View.VISIBLE);
        } else {
            // Set the text
            holder.fullName.setText(item.getContactName());

            // A stored photo URI is loaded into the icon; otherwise the placeholder is used, so a
            // recycled row does not keep another contact's picture.
            if (item.getContactImageUri() != null) {
                AppUtils.loadImageInto(Uri.parse(item.getContactImageUri()), holder.contactIcon);
            } else {
                holder.contactIcon.setImageResource(R.drawable.ic_contact_picture_holo_light);
            }
            // Fall back to the phone number when the name is missing
            if(item.getContactName() == null || item.getContactName().isEmpty()) {
                holder.fullName.setText(AppUtils.encryptIfNumeric(phoneNumber, getContext()));
                if(item.getContactImageUri() == null) {
                    holder.contactIcon.setVisibility(View.VISIBLE);
                }
            }

        }

        // Made visible on every bind because a missed-call row with a count hides it below.
        holder.callTime.setText(formatter.formatStartDate(item.getRecentDataModel()));
        holder.callTime.setVisibility(View.VISIBLE);
        // Set the day
        holder.callDay.setText(formatter.formatStartTime(item.getRecentDataModel()));

        holder.callTypeText.setTextColor(context.getResources().getColor(R.color.tabs_selected_bg_color));

        // Set status text
        holder.callTypeText.setText(item.getPhoneNumberTypeLabel());
        // Rows whose label is the missed-call label get a database count and the missed-call name
        // colour; all others hide the count and use black.
        if (formatter.getCallTypeLabel(item.getRecentDataModel()) != "Missed Call") {
            holder.missCallCount.setVisibility(View.GONE);
            holder.fullName.setTextColor(context.getResources().getColor(R.color.black));
        } else if (formatter.getCallTypeLabel(item.getRecentDataModel()) == "Missed Call") {

            // Get the Missed call count for aviation contact
            int missCallCount = AppContextHolder.getDatabaseInitiator().recentDAOManager
                    .getMissCallCountForAviation(phoneNumber.trim(), groupByData);

            // For example, a count of 3 shows "3" in place of the time, while 0 hides the badge
            // and leaves the time shown.
            if (missCallCount > 0) {
                holder.missCallCount.setText(Integer.toString(missCallCount));
                holder.missCallCount.setVisibility(View.VISIBLE);
                // The time is hidden when a count shows; every bind sets it visible again first, so a
                // recycled view does not keep it hidden.
                holder.callTime.setVisibility(View.GONE);
            } else {
                holder.missCallCount.setVisibility(View.GONE);
            }
            holder.fullName.setTextColor(context.getResources().getColor(R.color.missed_call_recent_list_text));
        }
        // The call-type icon is a bitmap chosen by the helper from the entry.
        holder.callTypeImage.setImageBitmap(formatter.getCallIcon(item.getRecentDataModel()));

        // Same highlight rule as the detail rows: match by id in the shared selection, transparent
        // otherwise.
        boolean selectedItem = false;
        if (RecentListFragment.selectedItems.size() > 0) {
            for (RecentDataModel i : RecentListFragment.selectedItems) {
                if (i.getId() == item.getRecentDataModel().getId()) {
                    selectedItem = true;
                    convertView.setBackgroundResource(R.color.app_color_hover);
                    break;
                }
            }
        }
        if (!selectedItem) {
            convertView.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }


    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
     * visibleItems is only replaced on the UI thread.
     */
    private class RecentFilter extends Filter {

        private final boolean ignoreCase = false;
        private boolean caseSensitive = false;

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefixSeq) {
            Filter.FilterResults results = new Filter.FilterResults();

            // A null or blank constraint, such as "   ", restores the full list rather than
            // matching everything by substring.
            if (prefixSeq == null || prefixSeq.toString().trim().isEmpty()) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                String prefixString = prefixSeq.toString().trim().toLowerCase();
                List<RecentListModel> dataCopy = new ArrayList<>();
                // The loop walks a copy, not allItems itself, while it runs on the filter thread.
                dataCopy.addAll(allItems);
                List<RecentListModel> filtered = new ArrayList<>();
                for (RecentListModel src : dataCopy) {
                    // Both sides are trimmed and lowercased, so " Jo" matches a contact named
                    // "JOHN" or a number containing "jo". The name is only tested when it is
                    // non-null.
                    if (src.getRecentDataModel().getDestination_phone_number().trim().toLowerCase().contains(prefixString) ||
                            (src.getContactName() != null
                                    && src.getContactName().trim().toLowerCase().contains(prefixString))) {
                        filtered.add(src);
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The adapter is only notified when there is a list to show.
            visibleItems = (ArrayList<RecentListModel>) results.values;
            if (visibleItems != null) {
                notifyDataSetChanged();
            }
        }
    }
}
