/*
 * Caches the name text view and the circular thumbnail view of one contact row, looked up once by
 * id so ContactAdapter can rebind them without searching again.
 */
package com.sb.app.contact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aero.godirectvoice.R;

class ContactViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    ImageCircularViewForContactList thumbnailView;

    public ContactViewHolder(View itemView){
        super(itemView);
        this.nameView = itemView.findViewById(R.id.contact_name);
        this.thumbnailView = itemView.findViewById(R.id.contact_thumbnail);
    }
}
