/*
 * Supplies the main pager's pages: one new fragment per tab type and a title of the form
 * "title:count" that the tab bar splits on the colon. The titles, counts and tab type arrays are
 * parallel, and the page count comes from titles alone, so the other two must be at least as long.
 */
package com.sb.app.application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.dialer.DialpadFragment;

import com.sb.app.application.dialog.TabType;
import com.sb.app.contact.ContactListFragment;
import com.sb.app.message.ui.RecentMessagesFragment;
import com.sb.app.recent.RecentListFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
	CharSequence[] titles;
	TabType[] tabTypes;
	int[] tabCounts;

	public TabsPagerAdapter(FragmentManager fm, CharSequence[] titles, int[] tabCounts, TabType[] tabTypes) {
		super(fm);
		this.titles = titles;
		this.tabTypes = tabTypes;
		this.tabCounts = tabCounts;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// For example title "Calls" with count 3 gives "Calls:3".
		return titles[position] + ":" + tabCounts[position];
	}

	@Override
	public Fragment getItem(int position) {
		switch (tabTypes[position]) {
			case DIAL_PAD:
				return new DialpadFragment();
			case CONTACTS:
				return new ContactListFragment();
			case HISTORY:
				return new RecentListFragment();
			case MESSAGE:
				return new RecentMessagesFragment();
			// Returns null for a tab type other than the four handled.
			default:
				return null;
		}
	}
}
