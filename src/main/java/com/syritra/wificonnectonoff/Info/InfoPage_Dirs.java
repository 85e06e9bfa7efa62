/*
 * Adds one row per system or app directory. Each call hands on the row index it returns, so rows
 * number consecutively. The external storage state is a string rather than a File, so it goes
 * straight to addIfKnown.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.os.Environment;

import com.syritra.wificonnectonoff.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The Directories page: the system's directories and the app's own, as Android names them.
 */
public class InfoPage_Dirs extends InfoPage {
    Activity activity;

    public InfoPage_Dirs(ArrayList<ListItem> in_list, Activity in_activity) {
        super(in_list);
        activity = in_activity;
    }

    /**
     * A null directory returns idx unchanged, so it leaves no gap in the numbering.
     */
    private int addDir(int title, File dir, int idx) {
        return dir == null ? idx : addIfKnown(activity.getString(title), dir.getAbsolutePath(), idx);
    }

    public void populatePage() {
        int idx = 0;
        idx = addDir(R.string.dirs_page_root, Environment.getRootDirectory(), idx);
        idx = addDir(R.string.dirs_page_data, Environment.getDataDirectory(), idx);
        idx = addDir(R.string.dirs_page_download_cache, Environment.getDownloadCacheDirectory(), idx);
        idx = addDir(R.string.dirs_page_external_storage, Environment.getExternalStorageDirectory(), idx);
        idx = addIfKnown(activity.getString(R.string.dirs_page_external_storage_state), Environment.getExternalStorageState(), idx);
        idx = addDir(R.string.dirs_page_downloads, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), idx);
        idx = addDir(R.string.dirs_page_app_files, activity.getFilesDir(), idx);
        idx = addDir(R.string.dirs_page_app_cache, activity.getCacheDir(), idx);
        // Passing null asks for the app's top-level external files folder; Android can answer null
        // here, and addDir then skips the row.
        idx = addDir(R.string.dirs_page_app_external_files, activity.getExternalFilesDir(null), idx);
    }
}
