package com.sb.app.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aero.godirectvoice.R;

/**
 * The letter column beside the contact list: one letter row per contact (CharIndexAdapter) that
 * scrolls with the list, and the sticky letter of the first visible section on top.
 */
public class StickyIndex extends RelativeLayout {
    private final RecyclerView indexList;
    private final TextView stickyLetter;
    private final StickyIndexUpdater updater;
    private ContactListFastScroller fastScroller;

    public StickyIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexList = new RecyclerView(context);
        indexList.setLayoutManager(new LinearLayoutManager(context));
        // A column as wide as its letters beside the contact list, which it would otherwise cover (and take its taps).
        addView(indexList, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickyLetter = new TextView(context);
        stickyLetter.setId(R.id.sticky_index);
        addView(stickyLetter, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updater = new StickyIndexUpdater(this);
        updater.setRecyclerView(indexList);
    }

    /** the first letter of each contact, in list order */
    public void setDataSet(char[] letters) {
        indexList.setAdapter(new CharIndexAdapter(letters, null));
    }

    /** the index follows the scrolling of the contact list */
    public void setOnScrollListener(RecyclerView contacts) {
        ScrollDispatcher dispatcher = new ScrollDispatcher();
        dispatcher.addListener(updater);
        dispatcher.attachToRecyclerView(contacts);
    }

    public void attachFastScroller(ContactListFastScroller scroller) {
        fastScroller = scroller;
    }

    public ContactListFastScroller getFastScroller() {
        return fastScroller;
    }

    public TextView getStickyIndex() {
        return stickyLetter;
    }
}
