package com.sb.app.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.TabPages;
import com.sb.sdk.dbmanager.RecentDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.AppContextHolder;
import app.sip.call.CallType;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RecentsTest {

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    /** The recents tab lists a call; a tap opens that number's history. */
    @Test
    public void recentsTabListsACallAndOpensItsHistory() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        RecentDataModel recent = new RecentDataModel();
        recent.setCommunication_type(app.image.CommunicationType.CALL.getValue());
        recent.setCommunication_type_category(CallType.OutgoingCall.getValue());
        recent.setDestination_phone_number("2002");
        recent.setGroup_by_data("2002");
        recent.setStart_timer(System.currentTimeMillis() / 1000);
        AppContextHolder.getDatabaseInitiator().recentDAOManager.create(recent);
        AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getHistoryTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // the list's loader runs in the background
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = null;
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecentListFragment) list = (ListView) tab.getView();
        }
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("2002", ((TextView) row.findViewById(R.id.contact_full_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        RecentDetailsActivity history = session.open(Robolectric.buildActivity(RecentDetailsActivity.class, details)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2002", ((TextView) history.findViewById(R.id.contact_full_name)).getText().toString());
        assertEquals(1, ((ListView) history.findViewById(R.id.recent_details_list)).getAdapter().getCount());
    }
}
