package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The CPU page: the processor as /proc/cpuinfo names it, its cores, instruction sets, and the
 * clocks and governor that cpufreq reports under /sys.
 */
public class InfoPage_CPU extends InfoPage {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    Activity activity;

    public InfoPage_CPU(ArrayList<ListItem> in_list, Activity in_activity) {
        super(in_list);
        activity = in_activity;
    }

    /** A cpuinfo field ("Hardware", "model name"), null when absent. */
    private static String cpuInfoField(String cpuInfo, String field) {
        Matcher m = cpuInfo == null ? null : Pattern.compile("(?m)^" + field + "\\s*:\\s*(.+)$").matcher(cpuInfo);
        return m != null && m.find() ? m.group(1).trim() : null;
    }

    /** A cpufreq value in kHz as MHz, -1 when not reported. */
    private static long readMHz(String path) {
        String kHz = SysInfo.readFile(path);
        return kHz != null && kHz.matches("\\d+") ? Long.parseLong(kHz) / 1000 : -1;
    }

    public void populatePage() {
        int idx = 0;
        String cpuInfo = SysInfo.readFile("/proc/cpuinfo");
        String processor = cpuInfoField(cpuInfo, "Hardware");
        if (processor == null) processor = cpuInfoField(cpuInfo, "model name");
        idx = addIfKnown(activity.getString(R.string.cpu_page_processor), processor, idx);

        // "present" lists the cores as a range such as "0-7", whether they are running or not.
        int cores = Runtime.getRuntime().availableProcessors();
        String present = SysInfo.readFile(CPU_DIR + "present");
        if (present != null && present.matches("0-\\d+")) cores = Integer.parseInt(present.substring(2)) + 1;
        idx = addIfKnown(activity.getString(R.string.cpu_page_cores), String.valueOf(cores), idx);
        idx = addIfKnown(activity.getString(R.string.cpu_page_architecture), System.getProperty("os.arch"), idx);
        idx = addIfKnown(activity.getString(R.string.cpu_page_instruction_sets), TextUtils.join(", ", Build.SUPPORTED_ABIS), idx);

        long min = readMHz(CPU_DIR + "cpu0/cpufreq/cpuinfo_min_freq");
        long max = readMHz(CPU_DIR + "cpu0/cpufreq/cpuinfo_max_freq");
        if (min > 0 && max > 0)
            idx = addIfKnown(activity.getString(R.string.cpu_page_clock_range),
                    String.format("%d - %d %s", min, max, activity.getString(R.string.unit_mhz)), idx);
        for (int core = 0; core < cores; core++) {
            // A core that is switched off reports no clock and gets no row.
            long clock = readMHz(CPU_DIR + "cpu" + core + "/cpufreq/scaling_cur_freq");
            if (clock > 0)
                idx = addIfKnown(String.format("%s %d", activity.getString(R.string.cpu_page_core_clock), core),
                        String.format("%d %s", clock, activity.getString(R.string.unit_mhz)), idx);
        }
        idx = addIfKnown(activity.getString(R.string.cpu_page_scaling_governor), SysInfo.readFile(CPU_DIR + "cpu0/cpufreq/scaling_governor"), idx);
    }
}
