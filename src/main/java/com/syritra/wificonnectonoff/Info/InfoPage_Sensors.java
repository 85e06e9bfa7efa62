/*
 * Lists the device's sensors and keeps their rows current. populatePage adds one row per named
 * sensor, tagged 2000 and linked to its Sensor object, or a single status row tagged 2016 when
 * sensors are disabled or none are found. refreshPage takes each SensorEvent, finds the row for
 * its sensor and rewrites its value as formatted by SysInfo with the stored temperature and
 * pressure settings.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;
import java.util.List;

public class InfoPage_Sensors extends InfoPage {
  /**
   * Unit choices set once in the constructor and passed unchanged to every event-formatting call.
   */
  int tempSetting, pressSetting;

  public InfoPage_Sensors(ArrayList<ListItem> in_list, int tempSetting, int pressSetting) {
    super(in_list);

    this.tempSetting  = tempSetting;
    this.pressSetting = pressSetting;
  }

  /**
   * Returns true only when a row's text actually changed. A null formatted value, or an event
   * whose sensor has no row, leaves the page as it is.
   */
  public boolean refreshPage(SensorEvent event) {
    boolean returnValue = false;

    InfoPage.ListItem item = pFindItem(event.sensor);
    if (item != null) {
      String new_value = SysInfo.sensorEventToStr_New(event, tempSetting, pressSetting);
      if (new_value != null && !item.value.equals(new_value)) {
        item.value = new_value;
        returnValue = true;
      }
    }

    return returnValue;
  }

  public void populatePage(Activity activity, boolean sensorsEnabled) {
    int idx = 0;

    boolean foundSensor = false;
    SensorManager smgr=null;
    if (sensorsEnabled)
      smgr = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    android.hardware.Sensor snsr = null;
    List<android.hardware.Sensor> sensorList;
    // Null and unnamed sensors are skipped, and uncalibrated gyroscopes are dropped when
    // isHTCOneE8_M8 returns true. Only proximity sensors get an initial value: the maximum range
    // to one decimal, so 8.04 → 80.4 → 80 → "8.0 cm".
    if (sensorsEnabled && smgr != null) {
      sensorList = smgr.getSensorList(android.hardware.Sensor.TYPE_ALL);
      if (sensorList != null) {
        boolean htcOneE8Check = SysInfo.isHTCOneE8_M8();
        for (int i = 0; i < sensorList.size(); i++) {
          snsr = sensorList.get(i);
          if (snsr == null)  continue;
          if (htcOneE8Check && snsr.getType() == android.hardware.Sensor.TYPE_GYROSCOPE_UNCALIBRATED) continue;
          String name = snsr.getName();
          if (name == null || name.length() <= 0)   continue;
          String maxReading = "";
          if (snsr.getType() == android.hardware.Sensor.TYPE_PROXIMITY) {
            maxReading = String.format("%.1f cm", Math.round(snsr.getMaximumRange() * 10.0f) / 10.0f);
          }
          addListItem(name, maxReading, 2000, idx++, snsr);
          foundSensor = true;
        }
      }
    }

    // The status row appears when sensors are disabled, or when they are enabled but no sensor row
    // was added.
    if (!sensorsEnabled) {
      addListItem(activity.getString(R.string.sensors_page_sensors_are_disabled), "", 2016, idx++);
    } else if (!foundSensor) {
      addListItem(activity.getString(R.string.sensors_page_no_sensors_found), "", 2016, idx++);
    }
  }

  /**
   * Repopulates with the given activity and switch so the report reflects current sensors.
   */
  public String reportPage(boolean bHtml, Activity activity, boolean sensorsEnabled) {
    populatePage(activity, sensorsEnabled);
    return super.reportPage(bHtml);
  }
}
