/*
 * Robolectric tests for the Wi-Fi list, the connect screen and the status notification, all driven
 * through the application's shadowed WifiManager held in wifi. Scan results and the current
 * connection are set on the shadow before an activity is built. The list tests read the adapter's
 * ScanResult items, and the connect tests read back the WifiConfiguration the shadow enabled last.
 * The notification test inflates the posted RemoteViews, then checks that a thread the list
 * started stops after destroy.
 */
package com.syritra.wificonnectonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {
    /**
     * The action the list sends for a tapped network, and the extra key that carries its
     * ScanResult.
     */
    private static final String CONNECT = "com.syritra.wificonnectonoff.action.CONNECT_OR_EDIT";
    private static final String HOTSPOT = "com.syritra.wificonnectonoff.extra.HOTSPOT";
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));

    @Test
    public void listShowsStrongestFirstWithTheConnectedOnTopAndATapAfterASearchSendsTheTappedNetwork() {
        wifi.setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[ESS]", -80, 2412),
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
                ShadowScanResult.newInstance("Cafe 5G", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -40, 5180))));
        // "Home" at -70 is weaker than "Cafe 5G" at -40, so its top place can only come from being
        // the connected network.
        wifi.setConnectionInfo(connection("Home", -70));
        ActivityController<WifiConnectActivity> controller = Robolectric.buildActivity(WifiConnectActivity.class).setup();
        WifiConnectActivity activity = controller.get();
        // Sends a CONNECTED Wi-Fi state as the system would; idleMainLooper below delivers it.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list_wifi);
        // Connected network first, then by signal: Cafe 5G at -40 before Cafe at -80.
        assertEquals(Arrays.asList("Home", "Cafe 5G", "Cafe"), names(list));
        View first = list.getAdapter().getView(0, null, list);
        // WPA2-PSK capabilities show as "WPA/WPA2"; a scan result with only "[ESS]" shows as
        // "Open".
        assertEquals("Home WPA/WPA2 Connected", text(first, R.id.txt_name) + " " + text(first, R.id.txt_security) + " " + text(first, R.id.txt_state));
        assertEquals("Open", text(list.getAdapter().getView(2, null, list), R.id.txt_security));

        ((TextView) activity.findViewById(R.id.search_box)).setText("cafe");
        // The looper clock moves on 500 ms before the list is read again. The lowercase "cafe"
        // still finds both Cafe entries and drops Home.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("Cafe 5G", "Cafe"), names(list));
        // Position 1 counts in the filtered list, where it is "Cafe"; in the full list, position 1
        // was "Cafe 5G".
        list.performItemClick(null, 1, 1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CONNECT, sent.getAction());
        assertEquals("Cafe", ((ScanResult) sent.getParcelableExtra(HOTSPOT)).SSID);
        controller.pause().stop().destroy();
    }

    @Test
    public void aSearchTypedBeforeTheFirstScanFiltersTheResultsWhenTheyCome() {
        wifi.setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[ESS]", -80, 2412),
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -70, 2412))));
        // Only create() runs here, so the search text is typed before start and resume, and the
        // list is still empty.
        ActivityController<WifiConnectActivity> controller = Robolectric.buildActivity(WifiConnectActivity.class).create();
        ((TextView) controller.get().findViewById(R.id.search_box)).setText("cafe");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ListView list = controller.get().findViewById(R.id.list_wifi);
        assertEquals(0, list.getAdapter().getCount());
        // The results arrive after start and resume, and the search typed earlier still applies to
        // them.
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Cafe"), names(list));
        controller.pause().stop().destroy();
    }

    @Test
    public void connectScreenAddsAndEnablesTheNetworkWithItsPasswordAndRefusesAnEmptyOne() {
        Intent intent = new Intent(CONNECT).putExtra(HOTSPOT, ShadowScanResult.newInstance("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
        // The CONNECT action must resolve to WifiConnecterActivity through the manifest.
        assertEquals(WifiConnecterActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        WifiConnecterActivity activity = Robolectric.buildActivity(WifiConnecterActivity.class, intent).setup().get();
        // A WPA2 network with an empty password field: the click shows a toast and keeps the
        // screen open.
        activity.findViewById(R.id.btn_connect).performClick();
        assertEquals("Enter the password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edt_password)).setText("secret");
        activity.findViewById(R.id.btn_connect).performClick();
        assertTrue(activity.isFinishing());
        // getLastEnabledNetwork().first is the id of the network enabled last; its SSID and key
        // are stored in double quotes.
        WifiConfiguration added = wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first);
        assertEquals("\"Home\" \"secret\"", added.SSID + " " + added.preSharedKey);

        // Saved now: an empty password connects with the saved entry. An open network connects at once.
        activity = Robolectric.buildActivity(WifiConnecterActivity.class, intent).setup().get();
        // The same network with the field left empty now connects, enabling the networkId saved by
        // the run before.
        activity.findViewById(R.id.btn_connect).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(added.networkId, (int) wifi.getLastEnabledNetwork().first);
        intent.putExtra(HOTSPOT, ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[ESS]", -80, 2412));
        // An open "[ESS]" network needs no password: setup alone enables it and finishes the
        // screen.
        assertTrue(Robolectric.buildActivity(WifiConnecterActivity.class, intent).setup().get().isFinishing());
        assertEquals("\"Cafe\"", wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first).SSID);
    }

    @Test
    public void notificationCarriesNameAndSignalUntilTheListIsLeft() throws Exception {
        // The "%" in the name must come through unchanged; the RSSI of -45 is shown as "Signal :
        // 55 %".
        wifi.setConnectionInfo(connection("Office 5%", -45));
        // Snapshot of the live threads, so the thread the list starts can be picked out
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<WifiConnectActivity> controller = Robolectric.buildActivity(WifiConnectActivity.class).setup();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        String shown = "";
        // Polls up to five seconds in 100 ms steps until notification 1 shows the Office name.
        // contentView.apply inflates the RemoteViews so its two texts can be read.
        for (int i = 0; i < 50 && !shown.startsWith("Office"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            if (notifications.getNotification(1) != null) {
                View view = notifications.getNotification(1).contentView.apply(app, null);
                shown = text(view, R.id.textView1) + " " + text(view, R.id.textView2);
            }
        }
        assertEquals("Office 5% Signal : 55 %", shown);

        // Picks the new thread whose class is nested in WifiConnectActivity; get() fails the test
        // if there is none.
        Thread loop = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getClass().getEnclosingClass() == WifiConnectActivity.class).findFirst().get();
        controller.pause().stop().destroy();
        loop.join(3000);
        assertFalse(loop.isAlive());
    }

    private static WifiInfo connection(String ssid, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:02");
        // Same BSSID as the "Home" scan result in the first test.
        shadowOf(info).setRssi(rssi);
        return info;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ScanResult) list.getAdapter().getItem(i)).SSID);
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
