package com.sb.app.message.ui.buddylist;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.utils.ConversationFormatter;

/**
 * The rows of the chat: each message's text (or file) with its time and, for sent ones, whether it
 * failed; received messages on the left, sent ones on the right.
 */
public class ChatScreen extends ArrayAdapter<BuddyItem> {

    public ChatScreen(Activity activity, List<BuddyItem> messages) {
        super(activity, 0, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        BuddyItem message = getItem(position);
        TextView text = row.findViewById(android.R.id.text1);
        TextView detail = row.findViewById(android.R.id.text2);
        text.setText(ConversationFormatter.format(getContext(), message).first);
        CharSequence time = DateUtils.getRelativeTimeSpanString(message.getTimeSent());
        detail.setText(message.getStatus() == BuddyItem.STATUS_SEND_FAILED
                ? time + " - " + (message.getErrorMessage() != null ? message.getErrorMessage() : "not sent") : time);
        int gravity = message.isReceived() ? Gravity.START : Gravity.END;
        text.setGravity(gravity);
        detail.setGravity(gravity);
        return row;
    }
}
