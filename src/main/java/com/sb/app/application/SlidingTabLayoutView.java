/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. setViewPager builds one tab per
 * adapter page through populateTabs and registers TabPageChangeListener, which moves the strip and
 * the scroll position as the pager is dragged and restyles every tab when a page is selected. Each
 * tab's title text and first icon come from the adapter's "text:number" page title, and active or
 * inactive styling swaps colors and icons by position. Count badges hang on the history and
 * message tabs, driven by a BadgeListener that populateTabs hands to RecentListFragment and
 * MainActivity. Configuration such as setDistributeEvenly only affects tabs built after it is set.
 */
package com.sb.app.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.readystatesoftware.viewbadger.BadgeView;

import app.image.AppPrefs;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.recent.RecentListFragment;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 */
public class SlidingTabLayoutView extends HorizontalScrollView {
	private static final String TAG = SlidingTabLayoutView.class.getSimpleName();
	/**
	 * Pixels kept to the left of a scrolled-to tab, 6dp converted once in the constructor.
	 */
	private final int scrollOffset;
	private final SparseArray<String> contentDescriptions = new SparseArray<>();
	private final SlidingTabStrip tabStrip;
	private final Context context;
	private BadgeView historyBadge;
	private BadgeView messageBadge;
	/**
	 * Read only in populateTabs, so it must be set before setViewPager to take effect.
	 */
	private boolean distributeEvenly;
	/**
	 * Created anew on every populateTabs run and shared with RecentListFragment and MainActivity,
	 * which push badge counts through it.
	 */
	BadgeListener badgeListener;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Kept so that binding a new pager can detach this listener from the previous one.
	 */
	private TabPageChangeListener tabPageChangeListener;
	/**
	 * Drawable ids indexed by tab position 0 to 3, loaded from resource arrays; an entry with no
	 * resource becomes -1.
	 */
	private int[] inactiveTabIcons;
	private int[] activeTabIcons;
	/**
	 * Result of the last parseTabTitle call, overwritten for each tab while populateTabs runs:
	 * index 0 is the display text and index 1 the number after the colon.
	 */
	private String[] tabTitleParts;

	/**
	 * Set the custom {code ViewPager.OnPageChangeListener} which can be used to listen on scroll/page change.
	 *
	 * @param listener the {code ViewPager.OnPageChangeListener} set on target {code ViewPager}.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Set the {code TabColorizer} to be used when retrieving the color values to use for the tab
	 * indicator.
	 *
	 * @param tabColorizer the {code TabColorizer} instance to be used.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomColorizer(tabColorizer);
	}

	/**
	 * Whether the Tab Strip should fill the screen. Set this to {code true} if you want the
	 * Tabs to share the screen evenly. Default value is {code false}.
	 *
	 * @param shouldDistributeEvenly if {code true} the each item
	 *                               view will receive the same weight.
	 */
	public void setDistributeEvenly(boolean shouldDistributeEvenly) {
		this.distributeEvenly = shouldDistributeEvenly;
	}

	/**
	 * Sets the indicator color colors for use in the Tab Strip.
	 *
	 * @param colors contains colors.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Set the {code ViewPager} instance which is used to set the content in the tab layout.
	 *
	 * @param viewPager the {code ViewPager} to which the this tab strip should be bind.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Tabs are cleared even when the new pager is null, which leaves an empty strip.
		this.tabStrip.removeAllViews();

		// Without detaching, the old pager would keep moving and restyling this strip after a
		// switch.
		if (this.viewPager != null && tabPageChangeListener != null) {
			this.viewPager.removeOnPageChangeListener(tabPageChangeListener);
		}
		this.viewPager = viewPager;
		if (viewPager != null) {
			tabPageChangeListener = new TabPageChangeListener();
			viewPager.addOnPageChangeListener(tabPageChangeListener);
			// The pager must already have an adapter, since populateTabs reads its page count and
			// titles right away.
			populateTabs();
		}
	}

	public SlidingTabLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The icon arrays are loaded before any tab exists, because applyActiveTab and
		// applyInactiveTab index them during populateTabs.
		loadActiveTabIcons();
		loadInactiveTabIcons();
		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// For example a density of 2.0 gives 12 pixels.
		scrollOffset = (int) (getResources().getDisplayMetrics().density * 6);

		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
	}

	/**
	 * Gives the tab at position a selector background, white text and the active icon; the
	 * position must be a current child index of the strip.
	 */
	private void applyActiveTab(int position) {
		ViewGroup tabViews = (ViewGroup) tabStrip.getChildAt(position);
		tabViews.setBackground(getResources().getDrawable(R.drawable.tab_selector_bg));
		View tabView = tabViews.getChildAt(0);
		// A badge attached to the title wraps the TextView in a FrameLayout, so the text view is
		// then found one level deeper.
		boolean isBadgeAvailable = tabView instanceof FrameLayout;
		if(isBadgeAvailable) {
			FrameLayout parent = (FrameLayout) tabViews.getChildAt(0);
			tabView = parent.getChildAt(0);
		}
		TextView tabTitleView = (TextView) tabView;
		tabTitleView.setTextColor(getResources().getColor(R.color.white));
		// Only positions 0 to 3 get an icon; any later tab keeps its colors change but its
		// previous icon.
		switch(position) {
			case 0:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, activeTabIcons[0], 0, 0);
				break;
			case 1:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, activeTabIcons[1], 0, 0);
				break;
			case 2:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, activeTabIcons[2], 0, 0);
				break;
			case 3:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, activeTabIcons[3], 0, 0);
				break;
		}
	}

	/**
	 * For example 20dp at a density of 2.0 gives 40 pixels; the cast drops any fraction.
	 */
	private int dpToPx(int dp) {
		// Convert the dps to pixels, based on the display metrics
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());

	}

	/**
	 * Mirror of applyActiveTab using the plain tab background color, inactive text color and
	 * inactive icons.
	 */
	private void applyInactiveTab(int position) {
		ViewGroup tabViews = (ViewGroup) tabStrip.getChildAt(position);
		tabViews.setBackgroundColor(getResources().getColor(R.color.tabs_bg_color));
		View tabView = tabViews.getChildAt(0);
		boolean isBadgeAvailable = tabView instanceof FrameLayout;
		if(isBadgeAvailable) {
			FrameLayout parent = (FrameLayout) tabViews.getChildAt(0);
			tabView = parent.getChildAt(0);
		}
		TextView tabTitleView = (TextView) tabView;
		tabTitleView.setTextColor(getResources().getColor(R.color.tab_text_inactive));
		switch(position) {
			case 0:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, inactiveTabIcons[0], 0, 0);
				break;
			case 1:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, inactiveTabIcons[1], 0, 0);
				break;
			case 2:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, inactiveTabIcons[2], 0, 0);
				break;
			case 3:
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, inactiveTabIcons[3], 0, 0);
				break;
		}
	}

	/**
	 * The TypedArray is recycled once the ids are copied out, so the arrays are read once per
	 * view.
	 */
	private void loadActiveTabIcons() {
		TypedArray array = getResources().obtainTypedArray(R.array.active_tab_icons);
		activeTabIcons = new int[array.length()];
		for (int i = 0; i < array.length(); i++) activeTabIcons[i] = array.getResourceId(i, -1);
		array.recycle();
	}

	private void loadInactiveTabIcons() {
		TypedArray array = getResources().obtainTypedArray(R.array.inactive_tab_icons);
		inactiveTabIcons = new int[array.length()];
		for (int i = 0; i < array.length(); i++) inactiveTabIcons[i] = array.getResourceId(i, -1);
		array.recycle();
	}

	/**
	 * The title must hold a colon, since populateTabs reads the second part; a title with several
	 * colons yields more parts, of which only the first two are used.
	 */
	private void parseTabTitle(String title) {
		tabTitleParts = title.split(":");
	}

	/**
	 * Builds each tab, adds it to the strip in adapter order, styles the current page as active
	 * and the rest as inactive, then creates and registers the badge listener. Calling it again
	 * replaces the badges and listener with new ones.
	 */
	private void populateTabs() {
		final PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {

			LinearLayout tabView = createTabView(getContext());
			TextView tabTitleView = null;
			if(tabView.getChildAt(0) instanceof TextView) {
				tabTitleView = (TextView) tabView.getChildAt(0);
			}

			// Zero width plus weight 1 makes every tab take an equal share of the strip's width.
			if (distributeEvenly) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
				lp.width = 0;
				lp.weight = 1;
			}
			// The adapter's page title must not be null and must follow the "text:number" form.
			parseTabTitle(adapter.getPageTitle(i).toString());
			if (tabTitleView != null) {
				tabTitleView.setText(tabTitleParts[0]);
				tabTitleView.setTextColor(getResources().getColor(R.color.tab_text_inactive));
				// Badges are attached only to the tabs whose index matches the history or message
				// tab type; the badge stays hidden until the listener calls show.
				if (i == TabPages.getHistoryTabIndex()) {
					historyBadge = new BadgeView(getContext(), tabTitleView);
					historyBadge.setWidth(dpToPx(20));
					historyBadge.setHeight(dpToPx(20));
					historyBadge.setGravity(Gravity.CENTER);
					historyBadge.setBackground(getResources().getDrawable(R.drawable.badge_background));
					historyBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					historyBadge.setBadgeMargin(0, 3);
					historyBadge.setTypeface(Typeface.DEFAULT_BOLD);
				}
				if (i == TabPages.getMessageTabIndex()) {
					messageBadge = new BadgeView(getContext(), tabTitleView);
					messageBadge.setWidth(dpToPx(20));
					messageBadge.setHeight(dpToPx(20));
					messageBadge.setGravity(Gravity.CENTER);
					messageBadge.setBackground(getResources().getDrawable(R.drawable.badge_background));
					messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					messageBadge.setBadgeMargin(0, 3);
					messageBadge.setTypeface(Typeface.DEFAULT_BOLD);
				}
				// The number after the colon is parsed and set as the top drawable resource; a
				// part that is not an integer makes parseInt throw. The applyActiveTab or
				// applyInactiveTab call below then replaces this icon for positions 0 to 3.
				tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, Integer.parseInt(tabTitleParts[1]), 0, 0);
				String desc = contentDescriptions.get(i, null);
				if (desc != null) {
					tabView.setContentDescription(desc);
				}
				tabStrip.addView(tabView);
				// The tab is added before styling because applyActiveTab and applyInactiveTab look
				// it up in the strip by index.
				if (i == viewPager.getCurrentItem()) {
					tabView.setSelected(true);
					tabView.setBackgroundColor(getResources().getColor(R.color.tabs_selected_bg_color));
					applyActiveTab(i);
				} else {
					applyInactiveTab(i);
				}
				// Overrides the 4dp size set in createTabView.
				tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}
		}
		// The listener reads messageBadge and historyBadge when called, so it always works on the
		// badges of the latest populateTabs run.
		RecentListFragment.setTabListener(badgeListener = new BadgeListener() {
			@Override
			public void updateMessageBadge(boolean isUpdate, int count) {
				if (messageBadge != null) {
					int position = AppPreferences.getLastSelectedTabPosition();
					// The message badge shows the stored default slot value, not the count
					// argument, and stays hidden while the message tab is the last selected one,
					// when isUpdate is false or when that value is zero or negative.
					if (position == TabPages.getMessageTabIndex() || !isUpdate || AppPrefs.getDefaultSlot() <= 0) {
						messageBadge.hide();
					} else {
						// Two-digit values get a larger badge; for example 12 gives a 23dp square,
						// 7 a 20dp one.
						if(AppPrefs.getDefaultSlot() >= 10) {
							messageBadge.setWidth(dpToPx(23));
							messageBadge.setHeight(dpToPx(23));
							messageBadge.setGravity(Gravity.CENTER);
						} else {
							messageBadge.setWidth(dpToPx(20));
							messageBadge.setHeight(dpToPx(20));
						}
						messageBadge.setText(String.valueOf(AppPrefs.getDefaultSlot()));
						messageBadge.setTextColor(getResources().getColor(R.color.white));
						messageBadge.show();
					}
				}
			}

			@Override
			public void updateHistoryBadge(boolean isUpdate, int count) {
				if (historyBadge != null) {
					// For example isUpdate true with count 15 shows "15" on a 23dp badge; count 0
					// or isUpdate false takes the else branch.
					if (isUpdate && count > 0) {
						if (count >= 10) {
							historyBadge.setWidth(dpToPx(23));
							historyBadge.setHeight(dpToPx(23));
						} else {
							historyBadge.setWidth(dpToPx(20));
							historyBadge.setHeight(dpToPx(20));
						}
						historyBadge.setText(String.valueOf(count));
						historyBadge.setTextColor(getResources().getColor(R.color.white));
						historyBadge.show();
					} else {
						// The count is stored before hiding, so the hide path also records the
						// latest count.
						AppPreferences.setRecentNotificationBadgeCounter(count);
						historyBadge.hide();
					}
				}
			}
		});
		// MainActivity gets the same instance that RecentListFragment holds.
		MainActivity.setTabListener(badgeListener);
	}

	/**
	 * This resets AppState.missedCalls on every call, including each onPageScrolled frame and
	 * an out-of-range index.
	 */
	private void scrollToTab(int tabIndex, int positionOffset) {
		// Set missed call to 0
		AppState.missedCalls = 0;
		// Guards against positions outside the strip, such as while tabs are still being built.
		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// For example tab 2 with left 400 and offset 0 at density 2.0 scrolls to 400 - 12 =
			// 388.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// Only the first tab at rest scrolls flush to 0; anything else leaves the scrollOffset
			// margin on the left.
			if (tabIndex > 0 || positionOffset > 0) {
				// If we're not at the first child and are mid-scroll, make sure we obey the offset
				targetScrollX -= scrollOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * Each tab is a centered LinearLayout whose first child is a bold, all-caps TextView;
	 * populateTabs relies on that child being at index 0.
	 */
	protected LinearLayout createTabView(final Context context) {
		final OnClickListener tabClickListener = new TabClickListener();
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
		));
		tabLayout.setGravity(Gravity.CENTER);

		final TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// Placeholder size; populateTabs sets 12dp after styling.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TypedValue outValue = new TypedValue();
		textView.setBackgroundResource(outValue.resourceId);

		textView.setAllCaps(true);

		// Bottom padding of 6dp, for example 12 pixels at density 2.0.
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		textView.setPadding(0, 0, 0, padding);
		textView.setGravity(Gravity.CENTER);
		tabLayout.addView(textView);
		tabLayout.setOnClickListener(tabClickListener);
		return tabLayout;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Scrolls to the current page once the view is attached, without any drag offset.
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {code #setCustomTabColorizer(TabColorizer)}.
	 */
	public interface TabColorizer {
	}

	/**
	 * We can register tab listeners on Recent List fragment to show the the unread messages and
	 * missed calls badges on both tabs - Message and Recent List
	 */
	public interface BadgeListener {
		void updateMessageBadge(boolean isUpdate, int count);
		void updateHistoryBadge(boolean isUpdate, int count);
	}

	/**
	 * Forwards every pager event to the optional pageChangeListener after updating the strip.
	 */
	private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Last scroll state reported by the pager, used by onPageSelected to tell a settled
		 * selection from one during a drag.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// Same bounds check as scrollToTab, applied before touching the strip.
			int tabStripChildCount = tabStrip.getChildCount();
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
				return;
			}

			tabStrip.setScrollPosition(position, positionOffset);

			int newScrollX = 0;
			View child = tabStrip.getChildAt(position);
			if (child != null) {
				// The fractional page offset becomes pixels of the current tab's width; for
				// example 0.5 on a 200-pixel tab gives 100.
				newScrollX = (int) (positionOffset * child.getWidth());
			}

			scrollToTab(position, newScrollX);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Stored before forwarding so the next onPageSelected sees it.
			scrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The stored position is what updateMessageBadge reads to keep the badge hidden on the
			// message tab.
			AppPreferences.setLastSelectedTabPosition(position);

			// While dragging or settling, onPageScrolled already moves the strip, so the jump
			// happens only when the pager is idle.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.setScrollPosition(position, 0f);
				scrollToTab(position, 0);
			}
			// Every tab is restyled, so exactly one ends up selected and active.
			for (int i = 0; i < SlidingTabLayoutView.this.tabStrip.getChildCount(); i++) {
				SlidingTabLayoutView.this.tabStrip.getChildAt(i).setSelected(position == i);
				if (position == i) {
					applyActiveTab(i);
				} else {
					applyInactiveTab(i);
				}
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

	/**
	 * Maps a tapped tab back to its index by identity against the strip's children.
	 */
	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Tapping the current tab still reapplies the styling of all tabs.
			for (int i = 0; i < SlidingTabLayoutView.this.tabStrip.getChildCount(); i++) {
				if (v == SlidingTabLayoutView.this.tabStrip.getChildAt(i)) {
					viewPager.setCurrentItem(i);
					applyActiveTab(i);
				} else {
					applyInactiveTab(i);
				}
			}
		}
	}
}
