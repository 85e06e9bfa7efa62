package com.syritra.wificonnectonoff.Info;

import android.app.Activity;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;

/**
 * The System Files page: each of the system's information files that the app may read, with its
 * contents.
 */
public class InfoPage_SysFiles extends InfoPage {
    private static final String[] FILES = {"/system/build.prop", "/proc/cpuinfo", "/proc/meminfo",
            "/proc/version", "/proc/filesystems", "/proc/partitions", "/proc/mounts"};
    Activity activity;

    public InfoPage_SysFiles(ArrayList<ListItem> in_list, Activity in_activity) {
        super(in_list);
        activity = in_activity;
    }

    public void populatePage() {
        int idx = 0;
        for (String file : FILES)
            idx = addIfKnown(file, SysInfo.readFile(file), idx);
        if (idx == 0)
            addListItem(activity.getString(R.string.sysfiles_page_no_files_readable), "", 2016, idx);
    }
}
