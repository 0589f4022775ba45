package app.base.ui;

import androidx.viewpager.widget.ViewPager;

import com.sb.app.application.AppPreferences;
import com.sb.app.application.MainActivity;
import com.sb.app.application.TabPages;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    /**
     * Keyboard hiding runs on every scroll callback as well as on selection, so it fires many
     * times during one swipe.
     */
    final BaseActivity owner;

    // ----------------------------------------------------
    PageChangeListener(BaseActivity act) { owner = act; }

    // ----------------------------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // hide keyboard if required.
        owner.hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // hide keyboard if required.
        owner.hideKeyboard();

        // reset missed call count if history tab is selected.
        if (owner.isVoipEnabled() && (position == TabPages.getHistoryTabIndex()))
        {
            // reset missed call count to zero.
            AppPreferences.setRecentNotificationBadgeCounter(0);

            // reset missed call notification.
            MainActivity.tabListener.updateHistoryBadge(false, 0);
        }

        // perform any deferred actions.
        if (owner.callback != null)
        {
            // Runs before the tab refresh below, so any deferred action completes before the newly
            // selected fragment reloads.
            owner.callback.onCallback();
        }

        // refresh the active fragment.
        if (position == TabPages.getContactsTabIndex()) MainActivity.getInstance().notifyContacts();
        if (position == TabPages.getHistoryTabIndex()) MainActivity.getInstance().notifyRecentCalls();
        if (position == TabPages.getMessageTabIndex()) MainActivity.getInstance().notifyMessages();
    }
}
