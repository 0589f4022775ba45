/*
 * RecyclerView holder for a sticky index row; it looks up the sticky_row_index TextView once at
 * construction, so binding needs no further view search.
 */
package com.sb.app.contact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aero.godirectvoice.R;

public class StickyRowViewHolder extends RecyclerView.ViewHolder {
    TextView indexView;

    public StickyRowViewHolder(View v) {
        super(v);
        indexView = v.findViewById(R.id.sticky_row_index);
    }
}
