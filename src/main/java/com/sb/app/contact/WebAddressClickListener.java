/*
 * Opens a web address row in a browser by firing ACTION_VIEW through the adapter's context.
 */
package com.sb.app.contact;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.sb.sdk.contactmanager.WebAddressAndType;

class WebAddressClickListener implements View.OnClickListener
{
    final WebAddressAdapter adapter;
    final WebAddressAndType address;

    WebAddressClickListener(WebAddressAdapter adapter, WebAddressAndType address)
    {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v)
    {
        final String webAddress = Html.fromHtml(address.getWebAddress().trim()).toString();
        // Only add a scheme when the stored address has none
        final String url = webAddress.startsWith("http://") || webAddress.startsWith("https://")
                ? webAddress : "https://" + webAddress;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        adapter.context.startActivity(browserIntent);
    }
}
