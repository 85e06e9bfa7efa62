/*
 * Adds rows for the device: its names from Build, then total and available memory from
 * ActivityManager, then the free and total space of the data partition. Each addIfKnown call
 * returns the next row index, which the following call takes, so skipped values leave no gaps.
 * Byte counts are turned into text by HelperClass.longBytesToKBMBGB.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;

/**
 * The System page: the device's names from its build, its memory and its internal storage.
 */
public class InfoPage_System extends InfoPage {
    Activity activity;

    public InfoPage_System(ArrayList<ListItem> in_list, Activity in_activity) {
        super(in_list);
        activity = in_activity;
    }

    public void populatePage() {
        int idx = 0;
        idx = addIfKnown(activity.getString(R.string.system_page_device_model), SysInfo.getDeviceModel(), idx);
        idx = addIfKnown(activity.getString(R.string.system_page_manufacturer), Build.MANUFACTURER, idx);
        idx = addIfKnown(activity.getString(R.string.system_page_model), Build.MODEL, idx);
        idx = addIfKnown(activity.getString(R.string.system_page_brand), Build.BRAND, idx);
        idx = addIfKnown(activity.getString(R.string.system_page_board), Build.BOARD, idx);
        idx = addIfKnown(activity.getString(R.string.system_page_device), Build.DEVICE, idx);
        idx = addIfKnown(activity.getString(R.string.system_page_hardware), Build.HARDWARE, idx);
        idx = addIfKnown(activity.getString(R.string.system_page_product), Build.PRODUCT, idx);

        // getSystemService may give null; both memory rows are then left out.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            // A zero or negative figure counts as not reported and gets no row, each figure on its
            // own.
            if (memInfo.totalMem > 0)
                idx = addIfKnown(activity.getString(R.string.system_page_total_mem), HelperClass.longBytesToKBMBGB(activity, memInfo.totalMem), idx);
            if (memInfo.availMem > 0)
                idx = addIfKnown(activity.getString(R.string.system_page_available_mem), HelperClass.longBytesToKBMBGB(activity, memInfo.availMem), idx);
        }

        // StatFs measures the file system that holds Android's data directory.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        if (stat.getTotalBytes() > 0) {
            // The value puts available space before total, joined by " / ".
            idx = addIfKnown(activity.getString(R.string.system_page_internal_storage),
                    String.format("%s / %s", HelperClass.longBytesToKBMBGB(activity, stat.getAvailableBytes()),
                            HelperClass.longBytesToKBMBGB(activity, stat.getTotalBytes())), idx);
        }
    }
}
