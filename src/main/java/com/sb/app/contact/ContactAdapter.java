/*
 * Binds a list of contact models to rows of contact_list_row_details, showing each display name
 * with either a thumbnail loaded from the contact's image URI or a placeholder drawable. It also
 * acts as a SectionNameProvider, giving the uppercased first character of a row's display name as
 * that row's section header. The list passed in is kept and returned by getContacts as the same
 * instance, so changes made to it elsewhere show up here once the adapter is notified.
 */
package com.sb.app.contact;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SectionNameProvider {

    /** all data in list */
    private final List<SoftPhoneContactModel> contacts;

    final Context context;


    public ContactAdapter(List<SoftPhoneContactModel> contacts, Context mContext) {
        this.contacts = contacts;
        this.context = mContext;
    }

    /* load thumbnail in background */
    private void loadThumbnail (int pos, ContactViewHolder viewHolder){
        new ThumbnailLoadTask(this, viewHolder)
                .execute(this.contacts.get(pos).getImageUri());
    }


    public SoftPhoneContactModel getContact(int index) {
        return this.contacts.get(index);
    }

    public List<SoftPhoneContactModel> getContacts() {
        return this.contacts;
    }

    @Override
    public String getSectionName(int position) {
        // Negative positions yield an empty name. Other positions need an index in range and a
        // non-empty display name, because charAt(0) is read.
        if(position >= 0)
            return String.valueOf(this.contacts.get(position).getDisplayName().charAt(0)).toUpperCase();

        return "";
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactHolder = (ContactViewHolder) holder;
        // Visibility and typeface are reset on every bind because holders are recycled between
        // rows.
        contactHolder.thumbnailView.setVisibility(View.VISIBLE);
        contactHolder.nameView.setTypeface(null, Typeface.NORMAL);
        contactHolder.nameView.setText(this.contacts.get(position).getDisplayName());
        if (this.contacts.get(position).getImageUri() != null) {
            loadThumbnail(position, contactHolder);
        } else {
            contactHolder.thumbnailView.setImageResource(R.drawable.ic_contact_picture_holo_light);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vw = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_list_row_details, parent, false);
        ContactViewHolder viewHolder = new ContactViewHolder(vw);
        return viewHolder;

    }

}
