/*
 * Feeds an expandable list where each group is a name in groupNames and its rows are the contacts
 * stored under that name in itemsByGroup. An empty group still reports one row, and getChild turns
 * that row into a TextValue notice, so getChildView can branch on the returned type: notice rows,
 * auto-discovered extensions and ordinary contacts each get their own rendering. Group headers
 * reuse convertView, while child rows are inflated anew on every call. Tag chips on contact rows
 * report clicks through one shared listener to the optional tagListener.
 */
package com.sb.app.message.ui.buddylist;

import core.lib.sdk.xmpp.entities.PresenceState;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.service.AppContextHolder;
import app.voip.service.xmpp.ui.AppBaseActivity;
import core.lib.sdk.xmpp.entities.ContactItem;
import core.lib.sdk.xmpp.entities.Presence;
import app.autodiscovery.AutoDiscoveryExtension;
import com.sb.app.application.AppPreferences;
import com.sb.app.contact.TextValue;

import com.honeywell.aero.godirectvoice.R;
import com.squareup.picasso.Picasso;
import com.wefika.flowlayout.FlowLayout;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implementation of the adapter for the expandable list of items to display when showing buddy (contact) to message.
 */
public class BuddyListAdapter extends BaseExpandableListAdapter {
    /**
     * Passed to ContactItem.getTags when building a contact row's tag list.
     */
    protected AppBaseActivity contactSource;
    /**
     * Every name in groupNames must be a key in itemsByGroup; a missing key makes the lookups in
     * getChild and getChildrenCount throw.
     */
    private final List<String> groupNames;
    /**
     * Group order comes from groupNames, not from the map's insertion order.
     */
    private final LinkedHashMap<String, List<ContactItem>> itemsByGroup;
    /**
     * Overwritten on each ordinary contact row rendered, so it only holds the state of the most
     * recently drawn row.
     */
    private boolean online;

    protected boolean showTags = false;// false means no tags will be shown

    /**
     * One instance is shared by every tag chip; it reads the tapped chip's text rather than
     * keeping per-chip state.
     */
    private final View.OnClickListener tagClickListener = new TagClickListener(this);
    /**
     * While null, TagClickListener ignores tag taps; set it from within the package to receive the
     * tapped tag's name.
     */
    OnTagClickListener tagListener = null;

    public BuddyListAdapter(AppBaseActivity contactSource, final List<String> groupNames, final LinkedHashMap<String, List<ContactItem>> itemsByGroup) {
        this.contactSource=contactSource;
        this.groupNames = groupNames;
        this.itemsByGroup = itemsByGroup;
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void reset() {
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // An empty list means this position is the single placeholder row that getChildrenCount
        // reports for an empty group.
        int groupListSize = itemsByGroup.get(groupNames.get(groupPosition)).size();
        if (groupListSize == 0) {
            String text = "";
            // The notice depends on the group count: with four groups each position has a fixed
            // notice, with two the pair used depends on whether a session is active, and any other
            // count yields an empty text. For example, two groups, no active session and group 1
            // empty gives the auto-discovery offline notice.
            if (groupNames.size() == 4) {
                if (groupPosition == 0) {
                    text = AppContextHolder.getContext().getResources().getString(R.string.honeywell_online_empty_notice);
                } else if (groupPosition == 1) {
                    text = AppContextHolder.getContext().getResources().getString(R.string.honeywell_offline_empty_notice);
                } else if (groupPosition == 2) {
                    text = AppContextHolder.getContext().getResources().getString(R.string.autodiscovery_online_empty_notice);
                } else if (groupPosition == 3) {
                    text = AppContextHolder.getContext().getResources().getString(R.string.autodiscovery_offline_empty_notice);
                }
            } else if (groupNames.size() == 2) {
                if (AppPreferences.getIsSessionActive()) {
                    if (groupPosition == 0) {
                        text = AppContextHolder.getContext().getResources().getString(R.string.honeywell_online_empty_notice);
                    } else if (groupPosition == 1) {
                        text = AppContextHolder.getContext().getResources().getString(R.string.honeywell_offline_empty_notice);
                    }
                } else {
                    if (groupPosition == 0) {
                        text = AppContextHolder.getContext().getResources().getString(R.string.autodiscovery_online_empty_notice);
                    } else if (groupPosition == 1) {
                        text = AppContextHolder.getContext().getResources().getString(R.string.autodiscovery_offline_empty_notice);
                    }
                }
            }
            // Returning a TextValue instead of a contact is what tells getChildView to draw the
            // notice layout.
            TextValue tv = new TextValue(text);
            return tv;
        }
        // A child index outside the list lands in the catch and yields an empty-text TextValue, so
        // such a row renders as a blank notice.
        try {
            return itemsByGroup.get(groupNames.get(groupPosition)).get(childPosition);
        } catch (Exception e) {
            TextValue tv = new TextValue("");
            return tv;
        }
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are positions only, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        // Defaults for a contact row; the notice branch replaces both.
        int textViewId = R.id.buddy_display_name;
        int resourceId = R.layout.message_buddy_list_item;
        // convertView is not consulted, so every child row is inflated fresh and no earlier row
        // state has to be cleared.
        LayoutInflater inflater = (LayoutInflater) AppContextHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Object data = getChild(groupPosition, childPosition);
        View view = null;
        if (data instanceof TextValue) {
            final TextValue emptyListTextValue = (TextValue) data;
            textViewId = R.id.empty_buddy_notice;
            resourceId = R.layout.empty_buddy_list_item_notice;
            View emptyListTextView;
            emptyListTextView = inflater.inflate(resourceId, parent, false);
            TextView tx = (TextView) emptyListTextView.findViewById(textViewId);
            tx.setText(emptyListTextValue.getText());
            view = emptyListTextView;
        } else {
            // Anything that is not a TextValue is taken to be a ContactItem from the group list.
            ContactItem buddy = (ContactItem) data;
            ImageView buddyPhoto;
            // Auto-discovered extensions get a fixed placeholder photo and no tags, and their
            // badge reflects whether the extension is free rather than presence.
            if ( buddy instanceof  AutoDiscoveryExtension){
                AutoDiscoveryExtension adex = (AutoDiscoveryExtension)buddy;

                view=inflater.inflate(resourceId,parent,false);

                TextView tv1 = (TextView)view.findViewById(R.id.buddy_display_name);
                TextView tv2 = (TextView)view.findViewById(R.id.buddy_extension);
                buddyPhoto = (ImageView)view.findViewById(R.id.buddy_photo);
                FlowLayout tags = (FlowLayout)view.findViewById(R.id.tags);
                View onLineView=view.findViewById(R.id.buddyViewOnline);

                buddyPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
                // The extension number takes the name slot when the extension is free or has no
                // usable display name; otherwise the name is shown with the extension on the
                // second line.
                if(adex.isFree()||(adex.getDisplayName()==null)||(adex.getDisplayName().isEmpty())){
                    tv1.setText(adex.getExtension());
                    tv2.setVisibility(View.GONE);
                }else {
                    tv1.setText(adex.getDisplayName());
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(adex.getExtension());
                }
                // Free extensions show the offline badge, taken ones the online badge.
                onLineView.setBackgroundResource(adex.isFree() ? R.drawable.message_circular_badge_offline : R.drawable.message_circular_badge);
                onLineView.setClickable(true);
            }else {
                view = inflater.inflate(resourceId, parent, false);

                TextView tv1 = (TextView)view.findViewById(R.id.buddy_display_name);
                TextView tv2 = (TextView)view.findViewById(R.id.buddy_extension);
                buddyPhoto = (ImageView)view.findViewById(R.id.buddy_photo);
                FlowLayout tags = (FlowLayout)view.findViewById(R.id.tags);
                View onLineView=view.findViewById(R.id.buddyViewOnline);
                // Ordinary contacts never show the extension line.
                tv2.setVisibility(View.GONE);

                if (buddy.getPhotoUrl() != null) {
                    // Remote photos are loaded asynchronously and scaled to 43 by 43 with a center
                    // crop; a null URL falls back to the placeholder image.
                    Picasso.get().load(buddy.getPhotoUrl()).resize(43, 43).centerCrop().into(buddyPhoto);
                } else {
                    buddyPhoto.setImageResource(R.drawable.ic_contact_picture_holo_light);
                }

                List<ContactItem.ContactTag> tagList = buddy.getTags(contactSource);
                // Online needs both ONLINE presence and an active contact, so an inactive contact
                // with ONLINE presence still gets the offline badge.
                online=(buddy.getPresenceState().equals(PresenceState.ONLINE)&&!buddy.isInactive());
                onLineView.setBackgroundResource(online ? R.drawable.message_circular_badge : R.drawable.message_circular_badge_offline);
                // Chips appear only when showTags is set and the contact has at least one tag;
                // otherwise the tag area is hidden entirely.
                if (tagList.size() != 0 && showTags) {
                    tags.setVisibility(View.VISIBLE);
                    tags.removeAllViewsInLayout();
                    for (ContactItem.ContactTag tag : tagList) {
                        TextView tv = (TextView) inflater.inflate(R.layout.message_list_item_tag, tags, false);
                        tv.setText(tag.getName());
                        tv.setBackgroundColor(tag.getColor());
                        // The shared listener later reads this text, so the chip's text is also
                        // the value handed to onTagClick.
                        tv.setOnClickListener(tagClickListener);
                        tags.addView(tv);
                    }
                } else {
                    tags.setVisibility(View.GONE);
                }

                tv1.setText(buddy.getDisplayName());
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        int size = itemsByGroup.get(groupNames.get(groupPosition)).size();
        // An empty group reports one row so the placeholder notice from getChild has a slot; a
        // group with zero contacts yields 1, a group with three yields 3.
        return size == 0 ? 1 : size;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                             final ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        View groupItemView = convertView;
        // Headers are recycled: only a missing convertView triggers inflation, and the title and
        // bold style are reapplied every time.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) AppContextHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupItemView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView tv1 = (TextView) groupItemView.findViewById(R.id.listTitle);
        tv1.setTypeface(null, Typeface.BOLD);
        tv1.setText(headerTitle);
        return groupItemView;
    }

    @Override
    public boolean hasStableIds() {
        /* required */return false;
    }

    /**
     * Returns true for every row, placeholder notices included.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        /* required */return true;
    }
}
