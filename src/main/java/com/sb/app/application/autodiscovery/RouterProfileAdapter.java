/*
 * List adapter that draws one row per router profile. A row shows a spinner while its search is in
 * progress, a check icon once the router is found and a cancel icon when it is not found. getView
 * also remembers the last in-progress row it drew, and the fragment reads that position to scroll
 * to it.
 */
package com.sb.app.application.autodiscovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.autodiscovery.RouterProfile;

import com.honeywell.aero.godirectvoice.R;

import java.util.List;

public class RouterProfileAdapter extends ArrayAdapter<RouterProfile> {
    private final List<RouterProfile> profiles;
    private final LayoutInflater inflater;
    /**
     * Starts at 0, so the list scrolls to the top until an in-progress row has been drawn.
     */
    private int selectedPosition=0;

    public RouterProfileAdapter(Context context, List<RouterProfile> profiles) {

        super(context, R.layout.row_router_list_item, profiles);
        inflater = LayoutInflater.from(context);
        this.profiles = profiles;

    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        RouterRowHolder holder;
        // Rows are inflated only when the list has no view to recycle; the holder stored in the
        // tag keeps the looked-up child views with the row.
        if (view == null) {

            view = inflater.inflate(R.layout.row_router_list_item, parent, false);
            holder = new RouterRowHolder(view);
            view.setTag(holder);

        } else {
            holder = (RouterRowHolder) view.getTag();
        }


        RouterProfile profile = profiles.get(position);
        holder.domain.setText(profile.getName());

        if (profile.getDiscovereState() == RouterExtensionDiscoveryActivity.SearchState.FOUND.getCode()) {
            holder.progress.setVisibility(View.INVISIBLE);
            holder.result.setVisibility(View.VISIBLE);
            holder.result.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));

        } else if (profile.getDiscovereState() == RouterExtensionDiscoveryActivity.SearchState.NOT_FOUND.getCode()) {
            holder.progress.setVisibility(View.INVISIBLE);
            holder.result.setVisibility(View.VISIBLE);
            holder.result.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_cancel_black_24dp));

        } else if (profile.getDiscovereState() == RouterExtensionDiscoveryActivity.SearchState.IN_PROGRESS.getCode()) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.result.setVisibility(View.INVISIBLE);
            // Records the row at the moment it is drawn, so with rows 2 and 3 both in progress the
            // value is whichever row getView handled last.
            selectedPosition=position;
        }

        return view;
    }
}
