/*
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast once and turns its extras into rows: level as
 * a percentage, status, power source, health, technology, temperature and voltage. When no
 * broadcast is stored, a single notice row tagged 2016 is added instead. Codes outside the known
 * cases show as the unknown or battery strings. The numeric rows appear only when their extra is
 * present and in range.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;

/**
 * The Battery page: what the system's last (sticky) battery broadcast reports. Temperatures follow
 * the temperature setting: 0 °C, 1 °F, 2 both.
 */
public class InfoPage_Battery extends InfoPage {
    Activity activity;
    /**
     * Passed on to SysInfo.temperatureToStr for the temperature row.
     */
    int tempSetting;

    public InfoPage_Battery(ArrayList<ListItem> in_list, Activity in_activity, int tempSetting) {
        super(in_list);
        activity = in_activity;
        this.tempSetting = tempSetting;
    }

    public void populatePage() {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // intent, so there is nothing to unregister.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            // Empty value, because notices carry only their title.
            addListItem(activity.getString(R.string.battery_page_not_reported), "", 2016, 0);
            return;
        }
        int idx = 0;
        // The -1 defaults mark a missing extra, and the check below then skips the row.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0)
            idx = addIfKnown(activity.getString(R.string.battery_page_level), String.format("%d %%", level * 100 / scale), idx);

        int status;
        // A missing extra defaults to UNKNOWN, so it shows as unknown, like any code not listed.
        switch (battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:     status = R.string.battery_page_status_charging;     break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:  status = R.string.battery_page_status_discharging;  break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: status = R.string.battery_page_status_not_charging; break;
            case BatteryManager.BATTERY_STATUS_FULL:         status = R.string.battery_page_status_full;         break;
            default:                                         status = R.string.value_unknown;                    break;
        }
        idx = addIfKnown(activity.getString(R.string.battery_page_status), activity.getString(status), idx);

        int source;
        // Any value other than the three listed, such as 0 when unplugged or a dock, falls to the
        // default and shows as battery.
        switch (battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case BatteryManager.BATTERY_PLUGGED_AC:       source = R.string.battery_page_source_ac;       break;
            case BatteryManager.BATTERY_PLUGGED_USB:      source = R.string.battery_page_source_usb;      break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS: source = R.string.battery_page_source_wireless; break;
            default:                                      source = R.string.battery_page_source_battery;  break;
        }
        idx = addIfKnown(activity.getString(R.string.battery_page_power_source), activity.getString(source), idx);

        int health;
        // A missing extra, BATTERY_HEALTH_UNKNOWN or any code not listed shows as unknown.
        switch (battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
            case BatteryManager.BATTERY_HEALTH_GOOD:                health = R.string.battery_page_health_good;         break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:            health = R.string.battery_page_health_overheat;     break;
            case BatteryManager.BATTERY_HEALTH_DEAD:                health = R.string.battery_page_health_dead;         break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:        health = R.string.battery_page_health_over_voltage; break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: health = R.string.battery_page_health_failure;      break;
            case BatteryManager.BATTERY_HEALTH_COLD:                health = R.string.battery_page_health_cold;         break;
            default:                                                health = R.string.value_unknown;                    break;
        }
        idx = addIfKnown(activity.getString(R.string.battery_page_health), activity.getString(health), idx);
        // getStringExtra gives null when the extra is absent, and addIfKnown then drops the row.
        idx = addIfKnown(activity.getString(R.string.battery_page_technology), battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY), idx);

        // The broadcast gives tenths of a degree Celsius and millivolts.
        if (battery.hasExtra(BatteryManager.EXTRA_TEMPERATURE))
            idx = addIfKnown(activity.getString(R.string.battery_page_temperature),
                    SysInfo.temperatureToStr(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f, tempSetting), idx);
        // The default 0 stands for a missing extra and gives no row; for example, 4123 shows as
        // "4123 mV".
        int voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        if (voltage > 0)
            idx = addIfKnown(activity.getString(R.string.battery_page_voltage), String.format("%d mV", voltage), idx);
    }
}
