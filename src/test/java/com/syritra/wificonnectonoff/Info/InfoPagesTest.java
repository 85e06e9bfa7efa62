/*
 * Unit tests for the info page pieces, using Robolectric shadows. They cover the base page's row
 * lookup and its text and HTML reports, the formatting helpers, the network page over two SIM
 * slots and a Wi-Fi connection, and the sensors page fed with sensor events. Each test builds
 * pages over its own row list and reads values back by title or row id. refreshPage must return
 * true only when a shown value changed.
 */
package com.syritra.wificonnectonoff.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.net.InetAddress;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayList<InfoPage.ListItem> rows = new ArrayList<>();

    private String value(String title) {
        for (InfoPage.ListItem item : rows) if (item.title.equals(title)) return item.value;
        return null;
    }

    /** An IPv4 address packed as WifiInfo and DhcpInfo hold it: first octet lowest. */
    private static int packed(String address) throws Exception {
        byte[] b = InetAddress.getByName(address).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    @Test
    public void findsRowsByTagOrSensorAndReportsThemAsTextOrHtml() {
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        InfoPage page = new InfoPage(rows);
        // Three rows: a Wi-Fi title with an empty value, an SSID whose value holds angle brackets
        // that the HTML report must escape, and a row tied to a sensor object.
        page.addListItem("Wi-Fi", "", 2020, 0);
        page.addListItem("SSID", "<home>", 2037, 1);
        page.addListItem("Light", "", 2000, 0, light);

        // Lookup by id returns the very row object, and lookup by sensor finds the row added with
        // that sensor. Either lookup gives null for an id or sensor never added.
        assertSame(rows.get(1), page.pFindItem(2037));
        assertNull(page.pFindItem(2038));
        assertSame(rows.get(2), page.pFindItem(light));
        assertNull(page.pFindItem(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)));
        // In text, the Wi-Fi row prints its title alone and the others print title: value, with
        // Light keeping the space before its empty value. In HTML, the Wi-Fi row becomes a header
        // cell spanning both columns, and the SSID value is escaped.
        assertEquals("Wi-Fi\nSSID: <home>\nLight: \n", page.reportPage(false));
        assertEquals("<table>\n<tr><th colspan=\"2\">Wi-Fi</th></tr>\n<tr><td>SSID</td><td>&lt;home&gt;</td></tr>\n"
                + "<tr><td>Light</td><td></td></tr>\n</table>\n", page.reportPage(true));
    }

    @Test
    public void formatsAddressesSizesAndTemperatures() throws Exception {
        assertEquals("127.0.0.200", SysInfo.ipv4AddressToStr(packed("127.0.0.200")));
        assertEquals("255.255.255.0", SysInfo.ipv4AddressToStr(packed("255.255.255.0")));
        // 512 stays in bytes; 32768 = 32 × 1024 gives 32 KB; 3 << 29 = 1,610,612,736 = 1.5 × 1024³
        // gives 1.5 GB.
        assertEquals("512 B", HelperClass.longBytesToKBMBGB(activity, 512));
        assertEquals("32 KB", HelperClass.longBytesToKBMBGB(activity, 32768));
        assertEquals("1.5 GB", HelperClass.longBytesToKBMBGB(activity, 3L << 29));
        assertEquals("Yes", HelperClass.yesToStr(activity, true));
        assertEquals("Not supported", HelperClass.supportedToStr(activity, false));
        // The second argument picks the unit: 0 for Celsius, 1 for Fahrenheit (30 × 9/5 + 32 =
        // 86), 2 for both.
        assertEquals("30.0 °C", SysInfo.temperatureToStr(30, 0));
        assertEquals("86.0 °F", SysInfo.temperatureToStr(30, 1));
        assertEquals("30.0 °C / 86.0 °F", SysInfo.temperatureToStr(30, 2));
    }

    @Test
    public void networkListsEachSimSlotAndTheWifiAddresses() throws Exception {
        TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadowTel = shadowOf(telMgr);
        // Two slots: slot 0 is ready and slot 1 absent. Only slot 0 has an active subscription, id
        // 11, which maps to its own telephony manager holding the operator name and data state.
        shadowTel.setPhoneCount(2);
        shadowTel.setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowTel.setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        shadowOf((SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
                .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).buildSubscriptionInfo());
        TelephonyManager sim1 = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(sim1).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(sim1).setNetworkOperatorName("Operator One");
        shadowOf(sim1).setDataState(TelephonyManager.DATA_CONNECTED);
        shadowTel.setTelephonyManagerForSubscriptionId(11, sim1);

        // Last octets of 128 and up pack into negative ints; only zero means no address.
        WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        wifiMgr.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.200"));
        shadowOf(wifiMgr).setConnectionInfo(wifiInfo);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = packed("127.0.0.254");
        // Gateway and netmask use the same packing. The DNS fields stay 0, so no DNS 1 row is
        // expected.
        dhcp.netmask = packed("255.255.255.0");
        shadowOf(wifiMgr).setDhcpInfo(dhcp);

        LastNetState netState = new LastNetState();
        InfoPage_Network page = new InfoPage_Network(rows, activity, netState);
        page.populatePage();
        // The SIM count follows the phone count. The first SIM's title row carries 2020 and the
        // second's 2019, and row 2025 holds the data state.
        assertEquals(5, netState.dualSimMethod);
        assertEquals(2, netState.simCount);
        assertEquals(2020, page.pFindItem(2020).id);
        assertEquals("Telephony - SIM1", page.pFindItem(2020).title);
        assertEquals("Operator One", value("Network operator name"));
        assertEquals("Connected", page.pFindItem(2025).value);
        assertEquals("Telephony - SIM2", page.pFindItem(2019).title);
        // The absent slot's SIM state is the second row after its title row.
        InfoPage.ListItem sim2State = rows.get(rows.indexOf(page.pFindItem(2019)) + 2);
        assertEquals("SIM state: Absent", sim2State.title + ": " + sim2State.value);
        assertEquals("127.0.0.200", value("IPv4 address"));
        assertEquals("127.0.0.254", value("Gateway"));
        assertEquals("255.255.255.0", value("Netmask"));
        assertNull(value("DNS 1"));

        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.129"));
        assertTrue(page.refreshPage());
        assertEquals("127.0.0.129", page.pFindItem(2040).value);
        assertFalse(page.refreshPage());

        // At the loopback address, which holds an IPv6 address too, a refresh keeps that address
        // in the IPv6 row and nothing changes.
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifiInfo).setRssi(-60);
        rows.clear();
        // The list is cleared and refilled for the loopback address so its IPv6 row exists; the
        // refresh that follows must leave that row as it was.
        page.populatePage();
        String ipv6 = value("IPv6 address");
        assertNotNull(ipv6);
        assertFalse(page.refreshPage());
        assertEquals(ipv6, value("IPv6 address"));

        // With Wi-Fi on, the signal strength row shows and follows the signal.
        assertEquals("-60 dBm (very good)", value("Signal strength"));
        shadowOf(wifiInfo).setRssi(-45);
        assertTrue(page.refreshPage());
        assertEquals("-45 dBm (excellent)", value("Signal strength"));
    }

    @Test
    public void sensorsRefreshTheRowOfTheEventsSensor() {
        SensorManager sensorMgr = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Light sensor");
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(pressure).setName("Barometer");
        shadowOf(sensorMgr).addSensor(light);
        shadowOf(sensorMgr).addSensor(pressure);
        Sensor unlisted = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

        InfoPage_Sensors page = new InfoPage_Sensors(rows, 2, 1);
        // With the second argument true, each listed sensor gets a row titled by its name,
        // starting with an empty value.
        page.populatePage(activity, true);
        assertEquals("", value("Light sensor"));
        // An event for a listed sensor rewrites its row and returns true, so light 120 shows as
        // 120 lux. The same reading again returns false, since nothing changed.
        assertTrue(page.refreshPage(SensorEventBuilder.newBuilder(light, new float[] {120f}).build()));
        assertEquals("120 lux", value("Light sensor"));
        assertFalse(page.refreshPage(SensorEventBuilder.newBuilder(light, new float[] {120f}).build()));
        // Pressure 1013.25 rounds to one decimal, 1013.3 hPa. An event from a sensor with no row
        // changes nothing and returns false.
        assertTrue(page.refreshPage(SensorEventBuilder.newBuilder(pressure, new float[] {1013.25f}).build()));
        assertEquals("1013.3 hPa", value("Barometer"));
        assertFalse(page.refreshPage(SensorEventBuilder.newBuilder(unlisted, new float[] {5f}).build()));

        rows.clear();
        // With the second argument false, the page lists no sensors, only a single disabled row
        // with id 2016, the same id the devices page gives its none-found rows.
        page.populatePage(activity, false);
        assertEquals(2016, page.pFindItem(2016).id);
        assertEquals("Sensors are disabled", rows.get(0).title);
    }
}
