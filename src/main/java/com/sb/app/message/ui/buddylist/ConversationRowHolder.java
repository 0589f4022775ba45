/*
 * Plain holder for the widget references of one conversation row. It has no behaviour, so whatever
 * code builds the row must assign each field before use. Protected and public fields alike are
 * reachable from any class in this package.
 */
package com.sb.app.message.ui.buddylist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sb.sdk.messagemanager.ui.widget.CopyTextView;

class ConversationRowHolder {

	protected LinearLayout rootLayout;
	protected TextView timeView;
	protected TextView lastMessageView;
	public RelativeLayout contentLayout;
	public Button actionButton;
	public ImageView statusImageView;
	protected ImageView overlayImageView;
	protected ImageView photoView;
	protected ImageView photoBadgeView;
	protected TextView nameView;
	protected TextView senderNameView;
	protected TextView unreadLabelView;
	protected CopyTextView messageTextView;

}
