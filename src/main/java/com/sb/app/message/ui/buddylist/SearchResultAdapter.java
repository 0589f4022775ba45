/*
 * Binds search results to list rows, each result a pair of a conversation and a matched text
 * snippet. getView inflates or reuses a conversation row layout and shows the snippet in the
 * last-message slot. It picks the row name from the buddy tracker database and the contact
 * manager, and shows a photo only when the conversation's group has details. Each row's click area
 * gets a SearchResultClickListener, which reads the adapter's activity to open the chat.
 */
package com.sb.app.message.ui.buddylist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.service.AppContextHolder;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.Conversation2;
import app.voip.service.xmpp.ui.AppBaseActivity;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter<Pair<Conversation2, String>> {
	/**
	 * These hold per-row values in fields rather than locals. buddyJid, buddyContactId and
	 * contactModel are assigned only when the tracker lookup finds rows, so otherwise they keep
	 * whatever the previous getView call left.
	 */
	private BuddyGroup conversationDetails;
	private String buddyJid;
	private String buddyContactId;
	private SoftPhoneContactModel contactModel;
	final AppBaseActivity activity;
	/**
	 * This is the same list handed to ArrayAdapter, so position indexes the adapter's backing data
	 * directly.
	 */
	private final List<Pair<Conversation2, String>> results;

	public SearchResultAdapter(AppBaseActivity activity, List<Pair<Conversation2, String>> resultList) {
		super(activity, 0, resultList);
		this.activity = activity;
		this.results = resultList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, which is why every view below is reset on each bind
		// instead of relying on the layout defaults.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.message_conference_list_row, parent, false);
		}
		Pair<Conversation2, String> searchResultPair = results.get(position);
		conversationDetails = searchResultPair.first.getGroup();

		FrameLayout clickArea = convertView.findViewById(R.id.searchClick);
		TextView chattingName = convertView.findViewById(R.id.chatting_name);
		TextView chattingLastMsg = convertView.findViewById(R.id.chatting_lastmsg);
		ImageView buddyProfilePic = convertView.findViewById(R.id.buddy_photo);
		TextView buddy_ID = convertView.findViewById(R.id.buddy_ID);
		View backgroundView = convertView.findViewById(R.id.buddyViewOnline);
		TextView senderName = convertView.findViewById(R.id.sender_name);
		// Search rows show no sender, timestamp or attachment image, so these are hidden with GONE
		// and take no space.
		senderName.setVisibility(View.GONE);
		TextView lastUpdate = convertView.findViewById(R.id.chatting_lastupdate);
		lastUpdate.setVisibility(View.GONE);
		ImageView lastImage = convertView.findViewById(R.id.chatting_lastimage);
		lastImage.setVisibility(View.GONE);

		// The style is set on every bind so a reused row does not keep a typeface from earlier
		// use.
		chattingLastMsg.setTypeface(null, Typeface.NORMAL);

		chattingLastMsg.setText(searchResultPair.second);
		// A new listener is built per bind, so a recycled row always opens the pair and position
		// it currently shows.
		clickArea.setOnClickListener(new SearchResultClickListener(this, searchResultPair, position));
		// The identity views start hidden and are shown below only when the group has details.
		buddy_ID.setVisibility(View.INVISIBLE);
		buddyProfilePic.setVisibility(View.INVISIBLE);
		backgroundView.setVisibility(View.INVISIBLE);
		// The tracker table is queried on its "jid" column with the string form of the result's
		// contact jid.
		List<BuddyListTrackerDataModel> trackerDataModelList = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", searchResultPair.first.getContactInfo().getContact().getJid().toString());
		// Unlike the conversation list, this lookup does not check contact permission.
		if (trackerDataModelList != null && !trackerDataModelList.isEmpty()) {
			// Only the first matching tracker row is used, even when several match.
			buddyJid = trackerDataModelList.get(0).getJid();
			buddyContactId = trackerDataModelList.get(0).getContact_id();
			contactModel = AppContextHolder.getContactManager().findContactByLookupId(buddyContactId);
		}
		// The contact-manager name is used only when the jid matches buddyJid, the contact id is
		// not "0" and a contact was found. For example, a contact id of "0" falls back to the
		// conversation's own name.
		String displayName = (searchResultPair.first.getContactInfo().getContact().getJid().equals(buddyJid) && !buddyContactId.equals("0") && contactModel != null)
				? contactModel.getDisplayName() : searchResultPair.first.getName();
		chattingName.setText(displayName);
		chattingName.setTypeface(null, Typeface.BOLD);
		// There are three cases: no group, a group with details, and a group without details. Only
		// the middle case shows the photo.
		if (conversationDetails== null) {
			buddy_ID.setVisibility(View.INVISIBLE);
			buddyProfilePic.setVisibility(View.INVISIBLE);
			backgroundView.setVisibility(View.INVISIBLE);
		} else if (conversationDetails.getDetails()!= null) {
			buddy_ID.setVisibility(View.VISIBLE);
			buddyProfilePic.setVisibility(View.VISIBLE);
			backgroundView.setVisibility(View.VISIBLE);
			// buddy_ID ends up GONE in this branch, overriding the VISIBLE set just above.
			buddy_ID.setVisibility(View.GONE);
			if (searchResultPair.first.getContactInfo().getPhotoUrl() != null) {
				// Picasso loads the photo asynchronously, scaled and center-cropped to 48 by 48
				// pixels.
				Picasso.get().load(searchResultPair.first.getContactInfo().getPhotoUrl()).resize(48, 48).centerCrop().into(buddyProfilePic);
			} else {
				// When there is no photo URL, the stock contact placeholder is shown.
				buddyProfilePic.setImageResource(R.drawable.ic_contact_picture_holo_light);
			}
		} else {
			buddy_ID.setVisibility(View.INVISIBLE);
			buddyProfilePic.setVisibility(View.INVISIBLE);
			backgroundView.setVisibility(View.INVISIBLE);

		}

		return convertView;
	}
}
