/*
 * Robolectric tests that fake a Wi-Fi connection through the shadowed WifiManager, then read what
 * the Wi-Fi details list and the network map screen show. The @Before method runs before each
 * test, so all three tests see the same connection and DHCP lease. The network map tests also need
 * an HTTP answer, either from StubServers or from a one-shot socket server built inside the test.
 * The texts helper joins several fields into one string, so a single assertEquals checks them all
 * in order.
 */
package com.syritra.wificonnectonoff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.syritra.wificonnectonoff.Info.SysInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServers;

/** The network map and Wi-Fi details screens, on a connection held in loopback addresses. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest {
    private static final int IP = 0x0100007F;          // 127.0.0.1, packed low octet first
    private static final int GATEWAY = 0xFE00007F;     // 127.0.0.254: a negative int

    @Before
    public void connect() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setMacAddress("02:00:00:00:00:02");
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = GATEWAY;
        // Read low octet first, 0x00FFFFFF is FF, FF, FF, 00, which the screens show as
        // 255.255.255.0.
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = 0x3500007F;                        // 127.0.0.53; dns2 stays 0: no address
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @Test
    public void wifiDetailsListsTheConnectionsRows() {
        WifiDetailsActivity activity = Robolectric.buildActivity(WifiDetailsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listinfo);
        Map<String, String> rows = new LinkedHashMap<>();
        // Each row view is built straight from the adapter with no recycled view. LinkedHashMap
        // keeps insertion order, so the toString below also checks the row order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.rowField)).getText().toString(),
                    ((TextView) row.findViewById(R.id.rowValue)).getText().toString());
        }
        // The host decides whether its loopback interface holds an IPv6 address.
        assertEquals(SysInfo.getIPv6AddressForIPv4Addr(IP), rows.remove("IPv6 address"));
        // With the IPv6 row taken out, exactly these rows must remain: the zero dns2 gets no DNS 2
        // row, and the MAC address set above is not listed.
        assertEquals("{SSID=\"home\", BSSID=02:00:00:00:00:01, IPv4 address=127.0.0.1, Gateway=127.0.0.254,"
                + " Netmask=255.255.255.0, DNS 1=127.0.0.53}", rows.toString());
    }

    @Test
    public void networkMapShowsTheServiceFieldsAndLocalAddresses() throws Exception {
        StubServers.start();
        NetworkMapActivity activity = Robolectric.buildActivity(NetworkMapActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds. Each pass sleeps 50 ms so the background answer can arrive,
        // then idles the main looper to run what was posted to it.
        while (activity.metro_code.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The service answers from stubs/geo.tsv for the caller's address, here loopback.
        assertEquals("127.0.0.1 ZZ Loopback LO Local host localhost 00000 UTC 0.0 0.0 This machine", texts(activity,
                R.id.ip, R.id.country_code, R.id.country_name, R.id.region_code, R.id.region_name, R.id.city,
                R.id.zip_code, R.id.time_zone, R.id.latitude, R.id.longitude, R.id.metro_code));
        assertEquals("127.0.0.1 02:00:00:00:00:02 127.0.0.254 255.255.255.0 127.0.0.53 0.0.0.0", texts(activity,
                R.id.local_ip, R.id.mac_address, R.id.gateway, R.id.netmask, R.id.dns_1, R.id.dns_2));
        assertEquals(String.valueOf(SysInfo.getIPv6AddressForIPv4Addr(IP)), texts(activity, R.id.ipv6));
    }

    @Test
    public void networkMapKeepsItsFieldsWhenTheAnswerBreaksOff() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    while (!request.readLine().isEmpty()) { }
                    // Promises a 100-byte body but sends only 8 bytes before try-with-resources
                    // closes the socket, so the client gets a cut-off JSON body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"query\"".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            answer.start();
            ActivityController<NetworkMapActivity> controller = Robolectric.buildActivity(NetworkMapActivity.class);
            // mRequest is set on the built but not yet created activity, before setup() runs the
            // lifecycle, so the screen asks this local server.
            controller.get().mRequest = new Request.Builder()
                    .url("http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/json/").build();
            NetworkMapActivity activity = controller.setup().get();
            // Waits up to 5 seconds for the answer to be written. Twenty 50 ms passes, about one
            // second, then let the failed response reach the main looper.
            answer.join(5000);
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("", texts(activity, R.id.ip));
            assertEquals("127.0.0.1", texts(activity, R.id.local_ip));
        }
    }

    /**
     * Joins the view texts with single spaces in the order of ids. A space is added only once the
     * builder holds something, so texts "" and "LO" give "LO".
     */
    private static String texts(NetworkMapActivity activity, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            all.append(all.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return all.toString();
    }
}
