/*
 * Fills the given list with rows that describe the running Android system. Each row goes through
 * addIfKnown, so a null or empty value is skipped without leaving a gap in the numbering. Values
 * come from Build, system properties, the default locale and two global settings that HelperClass
 * turns into enabled or disabled.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Android page: the system's version and build, its kernel and runtime, and whether the
 * developer options and USB debugging are on.
 */
public class InfoPage_Android extends InfoPage {
    Activity activity;

    public InfoPage_Android(ArrayList<ListItem> in_list, Activity in_activity) {
        super(in_list);
        activity = in_activity;
    }

    public void populatePage(Activity activity) {
        // idx is the row's position on the page; addIfKnown returns it advanced by one only when
        // it adds a row.
        int idx = 0;
        idx = addIfKnown(activity.getString(R.string.android_page_version), Build.VERSION.RELEASE, idx);
        idx = addIfKnown(activity.getString(R.string.android_page_api_level), String.valueOf(Build.VERSION.SDK_INT), idx);
        // SECURITY_PATCH exists only from API 23 (M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            idx = addIfKnown(activity.getString(R.string.android_page_security_patch), Build.VERSION.SECURITY_PATCH, idx);
        idx = addIfKnown(activity.getString(R.string.android_page_build_id), Build.ID, idx);
        idx = addIfKnown(activity.getString(R.string.android_page_fingerprint), Build.FINGERPRINT, idx);
        idx = addIfKnown(activity.getString(R.string.android_page_bootloader), Build.BOOTLOADER, idx);
        // getRadioVersion can return null, and addIfKnown then drops the row.
        idx = addIfKnown(activity.getString(R.string.android_page_baseband), Build.getRadioVersion(), idx);
        idx = addIfKnown(activity.getString(R.string.android_page_kernel), System.getProperty("os.version"), idx);

        // ART reports VM versions from 2.0 on, Dalvik below.
        String vmVersion = System.getProperty("java.vm.version");
        if (vmVersion != null && vmVersion.length() > 0)
            idx = addIfKnown(activity.getString(R.string.android_page_runtime), (vmVersion.startsWith("1.") ? "Dalvik " : "ART ") + vmVersion, idx);
        idx = addIfKnown(activity.getString(R.string.android_page_language), Locale.getDefault().getDisplayName(), idx);
        // A missing setting reads as the default 0, so it shows as disabled.
        idx = addIfKnown(activity.getString(R.string.android_page_developer_options), HelperClass.enabledToStr(activity,
                Settings.Global.getInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0), idx);
        idx = addIfKnown(activity.getString(R.string.android_page_usb_debugging), HelperClass.enabledToStr(activity,
                Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0), idx);
    }
}
