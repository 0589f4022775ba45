/*
 * Binds each PostalAddressAndType to a row's text1 and text2 views, reusing a recycled row when
 * one is given. A tap opens a geo intent for that row's address.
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

import com.sb.sdk.contactmanager.PostalAddressAndType;

import java.util.List;

/**
 * The rows of the contact's postal address list: the address and its type; a tap shows it on a map.
 */
public class PostalAddressAdapter extends ArrayAdapter<PostalAddressAndType> {

    private final int resource;

    public PostalAddressAdapter(Context context, int resource, List<PostalAddressAndType> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        PostalAddressAndType address = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(android.text.Html.fromHtml(address.getAddress()));
        ((TextView) row.findViewById(android.R.id.text2)).setText(address.getAddressType());
        row.setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.getAddress())))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        return row;
    }
}
