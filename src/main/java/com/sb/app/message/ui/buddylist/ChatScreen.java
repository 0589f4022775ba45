package com.sb.app.message.ui.buddylist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import java.util.List;

import com.sb.app.message.ui.ChattingActivityMessage;

import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.utils.ConversationFormatter;

/**
 * The rows of the chat: each message's text (or file) with its time and, for sent ones, whether it
 * failed; received messages on the left, sent ones on the right. A file's name opens the file,
 * another message's text its actions; a received message's time line opens the sender's details,
 * a failed one's sends it again.
 */
public class ChatScreen extends ArrayAdapter<BuddyItem> {

    public final ChattingActivityMessage activity;

    public ChatScreen(ChattingActivityMessage activity, List<BuddyItem> messages) {
        super(activity, 0, messages);
        this.activity = activity;
    }

    /** the file in the viewer the system has for its type */
    void openFile(File file) {
        openUri(FileProvider.getUriForFile(activity, "com.honeywell.aero.godirectvoice.provider", file));
    }

    void openUri(Uri uri) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "File or Folder is not supported", Toast.LENGTH_SHORT).show();
        }
    }

    /** the action of a message that failed: it is sent again */
    void handleBuddyAction(BuddyItem message) {
        activity.resendMessage(message);
    }

    /** the details screen of the buddy that sent the message with this id */
    void showBuddyDetails(String id) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId().equals(id)) activity.showBuddyDetails(getItem(i).getContact(), null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        BuddyItem message = getItem(position);
        TextView text = row.findViewById(android.R.id.text1);
        TextView detail = row.findViewById(android.R.id.text2);
        text.setText(ConversationFormatter.format(getContext(), message).first);
        if (message.isFile() && message.getUri() != null) {
            text.setOnClickListener(new AttachmentClickListener(this, Uri.parse(message.getUri())));
        } else {
            text.setOnClickListener(new BuddyClickListener(this, message));
        }
        if (message.isReceived()) {
            detail.setOnClickListener(new BuddyDetailListener(this, message));
        } else if (message.getStatus() == BuddyItem.STATUS_SEND_FAILED) {
            detail.setOnClickListener(new BuddyActionListener(this, message));
        } else {
            detail.setOnClickListener(null);
            detail.setClickable(false);
        }
        CharSequence time = DateUtils.getRelativeTimeSpanString(message.getTimeSent());
        detail.setText(message.getStatus() == BuddyItem.STATUS_SEND_FAILED
                ? time + " - " + (message.getErrorMessage() != null ? message.getErrorMessage() : "not sent") : time);
        int gravity = message.isReceived() ? Gravity.START : Gravity.END;
        text.setGravity(gravity);
        detail.setGravity(gravity);
        return row;
    }
}
