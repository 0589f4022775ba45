/*
 * Binds each EmailAndType to a row's text1 and text2 views, inflating the given layout only when
 * no recycled row is offered. A tap starts a mailto SENDTO intent for that row's address.
 */
package com.sb.app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sb.sdk.contactmanager.EmailAndType;

import java.util.List;

/**
 * The rows of the contact's e-mail list: the address and its type; a tap writes to it.
 */
public class EmailAdapter extends ArrayAdapter<EmailAndType> {

    private final int resource;

    public EmailAdapter(Context context, int resource, List<EmailAndType> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        EmailAndType email = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(email.getEmail());
        ((TextView) row.findViewById(android.R.id.text2)).setText(email.getEmailType());
        // The listener is set again on every bind, so a recycled row writes to its current
        // address. The new-task flag lets a non-activity context start the intent.
        row.setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.getEmail())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        return row;
    }
}
