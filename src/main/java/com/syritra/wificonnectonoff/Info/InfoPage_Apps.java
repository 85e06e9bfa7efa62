/*
 * Lists the installed packages as rows sorted by label, ignoring case. The rows are built in a
 * separate list and sorted there, then copied into the page's list with their sorted position as
 * index.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Apps page: one row per installed app, by name, with its version and package name.
 */
public class InfoPage_Apps extends InfoPage {

    public InfoPage_Apps(ArrayList<ListItem> in_list) {
        super(in_list);
    }

    public void populatePage(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        // Flags 0 ask for only the basic fields; from Android 11 on, the result holds only
        // packages visible to this app.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        ArrayList<ListItem> apps = new ArrayList<ListItem>();
        for (PackageInfo info : packages) {
            // Without application info, the package name serves as the title.
            String name = info.applicationInfo != null ? info.applicationInfo.loadLabel(pm).toString() : info.packageName;
            String value = info.versionName != null ? info.versionName + " (" + info.packageName + ")" : info.packageName;
            apps.add(new ListItem(name, value, 0, 0, null));
        }
        Collections.sort(apps, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem a, ListItem b) {
                // Titles that differ only in case compare as equal and, since Collections.sort is
                // stable, keep the package manager's order.
                return a.title.compareToIgnoreCase(b.title);
            }
        });
        for (int idx = 0; idx < apps.size(); idx++)
            addListItem(apps.get(idx).title, apps.get(idx).value, 0, idx);
    }
}
