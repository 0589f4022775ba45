package com.sb.app.message.ui.buddylist;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.service.AppContextHolder;
import app.image.PermissionUtils;
import core.lib.sdk.xmpp.MessageConstants;
import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.PresenceState;
import app.voip.service.xmpp.ui.AppBaseActivity;
import core.lib.sdk.xmpp.utils.ConversationFormatter;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.sb.sdk.messagemanager.ui.widget.UnreadCountCustomView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ConversationListAdapter extends ArrayAdapter<Conversation2> {

	private String buddyJid;
	private String buddyContactId;
	private boolean isOnline;
	private final AppBaseActivity activity;
	private SoftPhoneContactModel contactModel = null;

	public ConversationListAdapter(AppBaseActivity activity, List<Conversation2> conversationList) {
		super(activity, 0, conversationList);
		this.activity = activity;
	}

	private String statusText(Integer status) {
		int res = -1;
		Context ctx = getContext();
		switch (status) {
		case 1:
			res = R.string.sending;
			break;
		case 2:
			res = R.string.sent;
			break;
		case 7:
			res = R.string.msg_has_delivered;
			break;
		case 8:
			res = R.string.msg_has_seen;
			break;
		case 3:
			res = R.string.send_failed;
			break;
		case 5:
			res = R.string.waiting;
			break;
		case 6:
			res = R.string.offering;
			break;

		}
		// A status with no case here, 0 for example, returns null instead of text, so the caller
		// would clear the label.
		return (res > -1) ? ctx.getString(res) : null;

	}

	private boolean isHiddenMessage(final BuddyItem bi) {
		// Calls getText() with no null check, so an item without text fails here before the
		// type-600 check runs.
		if (bi.getText().contains(MessageConstants.HIDDEN_MARKER)) {
			return true;
		}
		// Empty messages of type 600 are not shown either
		return bi.getText().trim().length() < 1 && bi.getType() == 600;
	}

	/**
	 * Context.getColor exists only from API 23 (M); older devices go through Resources.getColor
	 * instead.
	 */
	private boolean hasRuntimeColorApi() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so each branch below must set every visibility,
		// typeface and color it touches, or the state left by an earlier conversation stays
		// visible.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.message_conference_list_row, parent, false);
		}

		final Conversation2 conversation = getItem(position);

		TextView chattingName = convertView.findViewById(R.id.chatting_name);
		TextView chattingLastMsg = convertView.findViewById(R.id.chatting_lastmsg);
		TextView lastUpdate = convertView.findViewById(R.id.chatting_lastupdate);
		TextView senderName = convertView.findViewById(R.id.sender_name);
		ImageView lastImage = convertView.findViewById(R.id.chatting_lastimage);
		ImageView buddyProfilePic = convertView.findViewById(R.id.buddy_photo);
		TextView buddy_ID = convertView.findViewById(R.id.buddy_ID);
		View backgroundView = convertView.findViewById(R.id.buddyViewOnline);
		UnreadCountCustomView unreadCountText = convertView.findViewById(R.id.unread_count);
		final BuddyItem last = conversation.getLastItem();
		// A hidden last message returns the row with nothing rebound, so a recycled view still
		// shows the previous conversation's content.
		if (isHiddenMessage(last)) {
			return convertView;
		}
		// A contact counts as online only when present as ONLINE and not marked invisible.
		isOnline = conversation.getContactInfo().getPresenceState().equals(PresenceState.ONLINE)
				&& !conversation.getContactInfo().isInvisible();
	
		backgroundView.setBackgroundResource(
				isOnline ? R.drawable.message_circular_badge: R.drawable.message_circular_badge_offline);
		buddy_ID.setVisibility(View.GONE);
		if (last.getContact().getPhotoUrl() != null) {
			Picasso.get().load(last.getContact().getPhotoUrl()).resize(48, 48).centerCrop().into(buddyProfilePic);
		} else {
			buddyProfilePic.setImageResource(R.drawable.ic_contact_picture_holo_light);
		}

		// buddyJid, buddyContactId and contactModel are adapter fields, not per-row values. When
		// this lookup finds nothing, the values from the last row that matched are kept, and the
		// jid comparison below decides whether they apply.
		List<BuddyListTrackerDataModel> trackerDataModelList = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", last.getContact().getContact().getJid().toString());
		if (trackerDataModelList != null && !trackerDataModelList.isEmpty()) {
			buddyJid      = trackerDataModelList.get(0).getJid();
			buddyContactId    = trackerDataModelList.get(0).getContact_id();
			if (PermissionUtils.hasContactPermission(getContext())) {
				contactModel = AppContextHolder.getContactManager().findContactByLookupId(buddyContactId);
			}
		}
		// The contact's display name is used only when the tracker jid matches, the contact id is
		// not "0" and a contact model was loaded; in every other case the conversation name is
		// shown.
		String displayName = (last.getContact().getContact().getJid().equals(buddyJid)&& !buddyContactId.equals("0") && contactModel != null)
				? contactModel.getDisplayName() : conversation.getName();

		chattingName.setText(displayName);

		int unreadCount = conversation.getUnreadCount();
		if (unreadCount > 0) {
			unreadCountText.setVisibility(View.VISIBLE);
			unreadCountText.setUnreadCount(unreadCount);
		} else {
			unreadCountText.setVisibility(View.GONE);
		}

		if (!conversation.isRead()) {
			chattingName.setTypeface(null, Typeface.BOLD);
		} else {
			chattingName.setTypeface(null, Typeface.NORMAL);
		}

		// An unread count on the last item shows the image preview instead of text, except when
		// its last event has code 517.
		if (last.getUnread().count > 0
				&& (last.getLastEvent() == null
					|| last.getLastEvent().getCode() != 517)) {
			senderName.setVisibility(View.GONE);
			chattingLastMsg.setVisibility(View.GONE);
			lastImage.setVisibility(View.VISIBLE);
			activity.loadLastImage(last, lastImage);
		} else {
			Pair<String, Boolean> pair = ConversationFormatter.format(activity, last);
			chattingLastMsg.setVisibility(View.VISIBLE);
			lastImage.setVisibility(View.GONE);
			chattingLastMsg.setText(pair.first);
			if (pair.second) {
				if (!conversation.isRead()) {
					chattingLastMsg.setTypeface(null, Typeface.BOLD_ITALIC);
					senderName.setTypeface(null, Typeface.BOLD);
				} else {
					chattingLastMsg.setTypeface(null, Typeface.ITALIC);
					senderName.setTypeface(null, Typeface.NORMAL);
				}
			} else {
				if (!conversation.isRead()) {
					chattingLastMsg.setTypeface(null, Typeface.BOLD);
					senderName.setTypeface(null, Typeface.BOLD);
				} else {
					chattingLastMsg.setTypeface(null, Typeface.NORMAL);
					senderName.setTypeface(null, Typeface.NORMAL);
				}
			}
			if (last.getStatus() == 0) {
				if (conversation.getDirection() != 1) {
					senderName.setVisibility(View.GONE);
				} else {
					senderName.setVisibility(View.VISIBLE);
					// Only the first whitespace-separated word of the sender text is kept, so a
					// sender text of "Ann Lee" shows as "Ann:".
					senderName.setText(ConversationFormatter.getSenderText(last).split("\\s+")[0] + ':');
				}
			} else {

				// An outgoing item of type 603 shows no "me:" prefix.
				if (last.getType() == 603) {
					senderName.setVisibility(View.GONE);
				} else {
					senderName.setVisibility(View.VISIBLE);
					senderName.setText(activity.getString(R.string.me) + ':');
				}
			}
		}

		// Today and yesterday show a label; any other day shows the abbreviated weekday, date and
		// year. Each form ends with a tab.
		String currentDate = (ConversationFormatter.isToday(last.getTimestamp()))
				? new StringBuilder().append(activity.getResources().getString(R.string.today)).append("\t").toString()
				: ((ConversationFormatter.isYesterday(last.getTimestamp())) ? new StringBuilder()
						.append(activity.getResources().getString(R.string.yesterday)).append("\t").toString()
						: DateUtils.formatDateTime(activity, last.getTimestamp(),
								DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
										| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL) + "\t");
		lastUpdate.setText(currentDate);

		// Status 3 (send failed) and status 1 (sending) replace the date with the status label.
		// Only status 3 turns the text red and sets a bold typeface, and that bold typeface is
		// never cleared on reuse.
		if (last.getStatus() == 3) {
			chattingLastMsg
					.setTextColor(hasRuntimeColorApi() ? activity.getColor(R.color.red) :
							getContext().getResources().getColor(R.color.red));
			lastUpdate.setTextColor(
					hasRuntimeColorApi() ? activity.getColor(R.color.red) :
							getContext().getResources().getColor(R.color.red));
			lastUpdate.setText(statusText(last.getStatus()));
			lastUpdate.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (last.getStatus() == 1) {
			chattingLastMsg
					.setTextColor(hasRuntimeColorApi() ? activity.getColor(R.color.tabs_selected_bg_color) :
							getContext().getResources().getColor(R.color.tabs_selected_bg_color));
			lastUpdate.setTextColor(
					hasRuntimeColorApi() ? activity.getColor(R.color.tabs_selected_bg_color) :
							getContext().getResources().getColor(R.color.tabs_selected_bg_color));
			lastUpdate.setText(statusText(last.getStatus()));
		} else {
			chattingLastMsg
					.setTextColor(hasRuntimeColorApi() ? activity.getColor(R.color.tabs_selected_bg_color) :
							getContext().getResources().getColor(R.color.tabs_selected_bg_color));
			lastUpdate.setTextColor(
					hasRuntimeColorApi() ? activity.getColor(R.color.tabs_selected_bg_color) :
							getContext().getResources().getColor(R.color.tabs_selected_bg_color));
		}
		return convertView;
	}

}
