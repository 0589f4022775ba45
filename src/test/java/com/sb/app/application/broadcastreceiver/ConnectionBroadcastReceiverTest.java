/*
 * Checks how ConnectionBroadcastReceiver turns connectivity broadcasts into boolean reports. A
 * list collects each report, and the test swaps Robolectric's active network between calls to
 * onReceive. Four deliveries produce three reports: the first delivery reports nothing, no network
 * gives false, Wi-Fi gives true, and a connected mobile network gives false.
 */
package com.sb.app.application.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionBroadcastReceiverTest {

    @Test
    public void skipsTheStickyBroadcastThenReportsWifiLossAndRegain() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Boolean> reports = new ArrayList<>();
        ConnectionBroadcastReceiver receiver = new ConnectionBroadcastReceiver(reports::add);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // At this point the shadow still holds its default network, and this first delivery adds
        // nothing to reports.
        receiver.onReceive(context, change);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With a null active network, the receiver reports false.
        receiver.onReceive(context, change);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, change);
        // This network is connected too, but its type is mobile, so the report is false. Only
        // Wi-Fi counts as connected here.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, change);

        // The three entries map to deliveries two, three and four (null, Wi-Fi, mobile). Delivery
        // one is absent.
        assertEquals(List.of(false, true, false), reports);
    }
}
