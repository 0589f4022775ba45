/*
 * Builds the rows of the contact's phone number list, each with the number, its type in bold, a
 * call button and an optional message button. Call taps go through CallClickListener to the
 * NumberActionListener set by the owning fragment. Message taps go through MessageClickListener to
 * openChat, which searches the chat service's online groups for an available buddy whose address
 * user matches the number's digits, then opens a conversation with that buddy. The activity must
 * be a ContactDetailsActivity because its chatService supplies the buddy groups.
 */
package com.sb.app.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.service.VoipConfig;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import app.config.AppConstants;
import app.image.AppUtils;
import app.image.ToastUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.message.ui.ChattingActivityMessage;
import com.sb.sdk.contactmanager.PhoneNumberAndType;

import java.util.List;

public class ContactNumberAdapter extends ArrayAdapter<PhoneNumberAndType> {
    private final List<PhoneNumberAndType> items;

    private final ContactDetailsActivity activity;

    private final Pair<Boolean, String> dialPair;

    /**
     * These fields hold only the widgets of the row bound most recently by getView; each click
     * listener captures its own row item instead.
     */
    private TextView numberView;

    private TextView typeView;

    private ImageView callButton;

    private ImageView messageButton;

    /**
     * Package-private so the click listeners can read it; it stays null until setListener is
     * called.
     */
    NumberActionListener listener = null;

    public interface NumberActionListener {

        void onCall(final String number);

    }

    public ContactNumberAdapter(ContactDetailsActivity activity, int textViewResourceId, List<PhoneNumberAndType> items, Pair<Boolean, String> dialPair) {
        super(activity, textViewResourceId, items);
        this.items = items;
        this.activity = activity;
        this.dialPair = dialPair;
    }


    private XmppBuddy findOnlineBuddy(String number) {
        // Only digits are compared: "+1 (555) 010-2000" becomes "15550102000", which must exactly
        // equal a buddy's address user.
        number = number.replaceAll("[^0-9]", "");
        // Groups that are not ONLINE and buddies that are not available are skipped, and the first
        // match is returned.
        for (final BuddyGroup group : activity.chatService.getBuddyGroups()) {
            if (group.getState() == BuddyGroup.BuddyGroupState.ONLINE) {
                for (final XmppBuddy buddy : group.getRoster().getBuddies()) {
                    if (buddy.isAvailable() && buddy.getAddress().getUser().equals(number)) {
                        return buddy;
                    }
                }
            }
        }

        return null;
    }

    final void openChat(String number) {
        XmppBuddy buddy = findOnlineBuddy(number);
        if (buddy != null) {
            // Chat with this buddy
            final Conversation2 convo = activity.chatService.openConversation(buddy.getAccount(), buddy.getAddress(), false, true);
            Intent chatIntent = new Intent(activity, ChattingActivityMessage.class);
            chatIntent.putExtra("compose_message", false);
            chatIntent.setAction("com.sb.sdk.action.VIEW");
            chatIntent.putExtra("conversationUuid", convo.getUuid());
            activity.startActivity(chatIntent);
            activity.finish();
        }
        else {
            ToastUtils.makeToast(activity, number + " is not your buddy. Can't send message", Toast.LENGTH_SHORT).show();
        }

    }

    public void setListener(NumberActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not used.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View adapterView = inflater.inflate(R.layout.contact_details_row_number, parent, false);

        final PhoneNumberAndType phoneNumberAndType = items.get(position);

        numberView = (TextView) adapterView.findViewById(R.id.contact_number);
        typeView = (TextView) adapterView.findViewById(R.id.contact_number_type);
        typeView.setTypeface(Typeface.DEFAULT_BOLD);

        callButton = (ImageView) adapterView.findViewById(R.id.button_call);

        messageButton = (ImageView) adapterView.findViewById(R.id.button_message);

        // The text shown is whatever AppUtils.encryptIfNumeric returns, while the click listeners
        // still pass on the raw number from the item.
        numberView.setText(AppUtils.encryptIfNumeric(phoneNumberAndType.getPhoneNumber(), getContext()));
        typeView.setText(phoneNumberAndType.getPhoneNumberType());
        // AppState.autoRegister picks between the two call icons; the click action is the same
        // either way.
        if(AppState.autoRegister){
            callButton.setImageResource(R.drawable.ic_dial_transfer_call);
        } else {
            callButton.setImageResource(R.drawable.ic_dial);
        }
        callButton.setOnClickListener(new CallClickListener(this, phoneNumberAndType));

        // The message button appears only when both VoipConfig.tertiaryEnabled and
        // AppConstants.FLAG_ENABLED are true.
        if (VoipConfig.tertiaryEnabled && AppConstants.FLAG_ENABLED) {
            messageButton.setVisibility(View.VISIBLE);
            messageButton.setOnClickListener(new MessageClickListener(this, phoneNumberAndType));
        }
        else {
            messageButton.setVisibility(View.GONE);
        }

        return adapterView;
    }
}
