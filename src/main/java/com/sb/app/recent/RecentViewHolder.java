/*
 * Holds the views of one recent-list row, looked up by id once when the row is inflated.
 * RecentListAdapter keeps it in the row's tag and reads these fields on each bind, including when
 * the row is recycled for another entry, so each bind must overwrite whatever it uses.
 */
package com.sb.app.recent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;

import de.hdodenhof.circleimageview.CircleImageView;

class RecentViewHolder {

    TextView fullName;
    TextView callTypeText;
    TextView missCallCount;
    TextView callTime;
    TextView callDay;
    ImageView callTypeImage;
    CircleImageView contactIcon;

    public RecentViewHolder(View grid) {
        contactIcon = (CircleImageView) grid.findViewById(R.id.recent_contact_icon);
        fullName = (TextView) grid.findViewById(R.id.contact_full_name);
        callTypeText = (TextView) grid.findViewById(R.id.call_type_text);
        missCallCount = (TextView) grid.findViewById(R.id.miss_call_count);
        callTime = (TextView) grid.findViewById(R.id.call_time);
        callDay = (TextView) grid.findViewById(R.id.call_day);
        callTypeImage = (ImageView) grid.findViewById(R.id.call_type_image);
    }
}
