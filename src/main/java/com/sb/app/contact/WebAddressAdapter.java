/*
 * Builds the rows of the contact's web address list, each showing the address rendered from HTML
 * and its type in bold. The whole row is clickable and hands its item to WebAddressClickListener,
 * which uses this adapter's context to start a browser.
 */
package com.sb.app.contact;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.contactmanager.WebAddressAndType;

import java.util.List;

public class WebAddressAdapter extends ArrayAdapter<WebAddressAndType>
{
    private final List<WebAddressAndType> addresses;

    /**
     * Package-private so WebAddressClickListener can start activities from it.
     */
    final Context context;

    public WebAddressAdapter(Context context, int textViewResourceId, List<WebAddressAndType> items)
    {
        super(context, textViewResourceId, items);
        this.addresses = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not used.
        View adapterView = inflater.inflate(R.layout.contact_details_row_web_address, parent, false);
        WebAddressAndType webAddress = addresses.get(position);
        TextView webAddressView = (TextView) adapterView.findViewById(R.id.contact_web_address);
        TextView webAddressTypeView = (TextView) adapterView.findViewById(R.id.contact_web_address_type);
        webAddressTypeView.setTypeface(Typeface.DEFAULT_BOLD);
        // SPANNABLE keeps the spans produced by Html.fromHtml on the displayed text.
        webAddressView.setText(Html.fromHtml(webAddress.getWebAddress()), TextView.BufferType.SPANNABLE);
        webAddressTypeView.setText(webAddress.getWebAddressType());
        adapterView.setOnClickListener(new WebAddressClickListener(this, webAddress));

        return adapterView;
    }


}
