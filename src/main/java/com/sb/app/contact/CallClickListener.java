/*
 * Handles a tap on a number row's call button by passing that row's phone number to the adapter's
 * NumberActionListener; it does nothing while no listener is set.
 */
package com.sb.app.contact;

import android.view.View;

import com.sb.sdk.contactmanager.PhoneNumberAndType;

class CallClickListener implements View.OnClickListener
{
    final ContactNumberAdapter adapter;

    final PhoneNumberAndType number;

    CallClickListener(ContactNumberAdapter adapter, PhoneNumberAndType number)
    {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCall(number.getPhoneNumber());
        }
    }

}
