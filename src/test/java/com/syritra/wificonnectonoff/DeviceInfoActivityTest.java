/*
 * Drives the device info screen under Robolectric. It seeds a battery broadcast, a light sensor
 * and a media codec, opens the screen, then clicks each tab in turn and reads the one shared info
 * list through its adapter. Each step checks the row the new tab's page must show and that the
 * previous page's row is gone, so each page refills the list instead of adding to it.
 */
package com.syritra.wificonnectonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syritra.wificonnectonoff.Info.InfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    /** The value of the listed row with this title, null when the list has no such row. */
    private static String value(ListView list, String title) {
        // Walks every adapter position in order and returns the first row whose title matches, so
        // a later row with a repeated title is never seen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            InfoPage.ListItem item = (InfoPage.ListItem) list.getAdapter().getItem(i);
            if (item.title.equals(title)) return item.value;
        }
        return null;
    }

    @Test
    public void opensOnSystemAndEachTabFillsTheListWithItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        // Sticky, so the screen reads it whenever it registers. Level 40 of scale 80 gives the 50
        // % row, and temperature 300 in tenths of a degree is 30.0 °C, which is 30 × 9/5 + 32 =
        // 86.0 °F.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 80)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Light sensor");
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(light);
        // The decoder registered here is the row tab 9 must list, as the light sensor above is tab
        // 7's.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.decoder").build());

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listinfo);
        assertEquals(Build.MANUFACTURER, value(list, "Manufacturer"));
        // A shown pager asks its adapter for the page items as it lays out and as tabs change.
        activity.findViewById(R.id.pager).setVisibility(View.VISIBLE);
        // Runs the queued main-thread work so the pager's layout is done before the first tab
        // click.
        ShadowLooper.idleMainLooper();

        // One row each tab's page must show: {tab, title, value}; a null value is one the host decides.
        String[][] rows = {
                {"1", "CPU cores", null},
                {"2", "Default orientation", "Portrait"},
                {"3", "Wi-Fi", ""},
                {"4", "Level", "50 %"},
                {"5", "Android version", Build.VERSION.RELEASE},
                {"6", "Battery", "30.0 °C / 86.0 °F"},
                {"7", "Light sensor", ""},
                {"8", "WiFi Connect On Off", "1.0 (com.syritra.wificonnectonoff)"},
                {"9", "c2.test.decoder", ""},
                {"10", "App files", activity.getFilesDir().getAbsolutePath()},
                {"11", "/proc/version", null},
                {"0", "Manufacturer", Build.MANUFACTURER},
        };
        String previousTitle = "Manufacturer";
        for (String[] row : rows) {
            // Tab i is child i of the first child of the tabs view. The last row clicks tab 0
            // again, so the loop also checks the return to the opening page and that tab 11's row
            // then leaves.
            ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
            tabStrip.getChildAt(Integer.parseInt(row[0])).performClick();
            ShadowLooper.idleMainLooper();
            if (row[2] == null) assertNotNull(row[1], value(list, row[1]));
            else assertEquals(row[1], row[2], value(list, row[1]));
            // The previous title must be absent, which proves the list was refilled and not
            // appended to; this holds only because no two pages in a row share a title.
            assertNull(row[1], value(list, previousTitle));
            previousTitle = row[1];
            if (row[1].equals("Wi-Fi")) { // a header row shows its title alone
                int header = 0;
                while (!((InfoPage.ListItem) list.getAdapter().getItem(header)).title.equals("Wi-Fi")) header++;
                // Builds the header's row view fresh, with no view to recycle, so the value view's
                // visibility comes from this position alone.
                View view = list.getAdapter().getView(header, null, list);
                assertEquals(View.GONE, view.findViewById(R.id.tv_value).getVisibility());
            }
        }
    }
}
