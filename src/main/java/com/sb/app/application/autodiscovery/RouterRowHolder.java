/*
 * Holds the name text, result icon and progress bar of one router list row; they are looked up
 * once when the row is inflated and reused when the adapter recycles the row.
 */
package com.sb.app.application.autodiscovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;

class RouterRowHolder {
    final TextView domain;
    final ImageView result;
    final ProgressBar progress;

    public RouterRowHolder(View rowView) {
        domain = (TextView) rowView.findViewById(R.id.routerDomain);
        progress = (ProgressBar) rowView.findViewById(R.id.routerSearchProgressBar);
        result = (ImageView) rowView.findViewById(R.id.routerSearchResult);
    }
}
