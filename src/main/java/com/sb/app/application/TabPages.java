package com.sb.app.application;

import com.sb.app.application.dialog.TabType;

public abstract class TabPages {
	/**
	 * A new array is built on each call. Its order fixes the tab indexes: dial pad 0, history 1,
	 * contacts 2, message 3.
	 */
	public static TabType[] getTabTypes() {
		return new TabType[]{TabType.DIAL_PAD, TabType.HISTORY, TabType.CONTACTS, TabType.MESSAGE};
	}

	/**
	 * @return int which will return the tab index of contacts.
	 */
	public static int getContactsTabIndex() {
		TabType[] types = TabPages.getTabTypes();
		for (int i = 0; i < types.length; i++) {
			if (types[i] == TabType.CONTACTS)
				return i;
		}
		// Returns -1 when the type is absent, which matches no tab position.
		return -1;
	}

	/**
	 * @return int which will return the tab index of history.
	 */
	public static int getHistoryTabIndex() {
		TabType[] types = TabPages.getTabTypes();
		for (int i = 0; i < types.length; i++) {
			if (types[i] == TabType.HISTORY)
				return i;
		}
		return -1;
	}

	/**
	 * @return int which will return the tab index of message.
	 */
	public static int getMessageTabIndex() {
		TabType[] types = TabPages.getTabTypes();
		for (int i = 0; i < types.length; i++) {
			if (types[i] == TabType.MESSAGE)
				return i;
		}
		return -1;
	}
}
