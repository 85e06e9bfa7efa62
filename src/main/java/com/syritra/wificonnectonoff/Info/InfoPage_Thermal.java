package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.syritra.wificonnectonoff.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The Thermal page: the battery's temperature, then each thermal zone the kernel lists under
 * /sys/class/thermal with its type and temperature (millidegrees Celsius there). Temperatures
 * follow the temperature setting: 0 °C, 1 °F, 2 both.
 */
public class InfoPage_Thermal extends InfoPage {
    private static final String THERMAL_DIR = "/sys/class/thermal/";
    Activity activity;
    int tempSetting;

    public InfoPage_Thermal(ArrayList<ListItem> in_list, Activity in_activity, int tempSetting) {
        super(in_list);
        activity = in_activity;
        this.tempSetting = tempSetting;
    }

    public void populatePage() {
        int idx = 0;
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null && battery.hasExtra(BatteryManager.EXTRA_TEMPERATURE))
            idx = addIfKnown(activity.getString(R.string.thermal_page_battery),
                    SysInfo.temperatureToStr(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f, tempSetting), idx);

        // Zones are numbered from 0 without gaps.
        for (int zone = 0; new File(THERMAL_DIR + "thermal_zone" + zone).exists(); zone++) {
            String type = SysInfo.readFile(THERMAL_DIR + "thermal_zone" + zone + "/type");
            String temp = SysInfo.readFile(THERMAL_DIR + "thermal_zone" + zone + "/temp");
            if (type == null || temp == null || !temp.matches("-?\\d+")) continue;
            idx = addIfKnown(type, SysInfo.temperatureToStr(Integer.parseInt(temp) / 1000.0f, tempSetting), idx);
        }

        if (idx == 0)
            addListItem(activity.getString(R.string.thermal_page_no_sensors_found), "", 2016, idx);
    }
}
