/*
 * Handles a tap on a number row's message button by opening a chat for that row's phone number
 * through the adapter; this happens only once the adapter has a listener, so taps made before
 * registerListener are ignored.
 */
package com.sb.app.contact;

import android.view.View;

import com.sb.sdk.contactmanager.PhoneNumberAndType;

class MessageClickListener implements View.OnClickListener
{
    final ContactNumberAdapter adapter;

    final PhoneNumberAndType number;

    MessageClickListener(final ContactNumberAdapter adapter, final PhoneNumberAndType number)
    {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.listener != null)
        {
            // start message screen
            adapter.openChat(number.getPhoneNumber());
        }
    }
}
