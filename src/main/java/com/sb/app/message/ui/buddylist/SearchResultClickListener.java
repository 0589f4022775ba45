/*
 * Opens the chat screen for a tapped search result. onClick builds an explicit intent to
 * ChattingActivityMessage carrying the conversation uuid, a false compose flag and the row
 * position, then starts it from the adapter's activity.
 */
package com.sb.app.message.ui.buddylist;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import core.lib.sdk.xmpp.entities.Conversation2;

import com.sb.app.message.ui.ChattingActivityMessage;

class SearchResultClickListener implements View.OnClickListener {
	final Pair resultPair;
	final int position;
	final SearchResultAdapter owner;

	SearchResultClickListener(SearchResultAdapter adapter, Pair searchResultPair, int idx) {
		owner = adapter;
		resultPair = searchResultPair;
		position = idx;
	}

	@Override
	public void onClick(View v) {
		// resultPair is a raw Pair, so first is cast here. Anything other than a Conversation2
		// throws ClassCastException.
		Conversation2 conv = ((Conversation2) resultPair.first);
		Intent intent = new Intent(owner.activity, ChattingActivityMessage.class);
	
		intent.putExtra("compose_message", false);
		intent.setAction("com.sb.sdk.action.VIEW");
		intent.putExtra("conversationUuid", conv.getUuid());
		intent.putExtra("from_search", position);
		owner.activity.startActivity(intent);
	}

}
