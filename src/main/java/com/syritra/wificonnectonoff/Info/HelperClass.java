package com.syritra.wificonnectonoff.Info;

import android.content.Context;

import com.syritra.wificonnectonoff.R;

/**
 * Turns the values the info pages read into the words and units they show.
 */
public class HelperClass {

    public static String yesToStr(Context context, boolean yes) {
        return context.getString(yes ? R.string.value_yes : R.string.value_no);
    }

    public static String supportedToStr(Context context, boolean supported) {
        return context.getString(supported ? R.string.value_supported : R.string.value_not_supported);
    }

    public static String enabledToStr(Context context, boolean enabled) {
        return context.getString(enabled ? R.string.value_enabled : R.string.value_disabled);
    }

    public static String presentToStr(Context context, boolean present) {
        return context.getString(present ? R.string.value_present : R.string.value_not_present);
    }

    /** A capability code of CameraSingleTon.CameraProp: 1 supported, 2 not supported. */
    public static String capSupportedToStr(Context context, int cap) {
        return supportedToStr(context, cap == 1);
    }

    /**
     * A byte count in the largest unit (binary steps of 1024) that it reaches: whole numbers
     * plainly, others with one decimal, e.g. 512 B, 32 KB, 1.5 GB.
     */
    public static String longBytesToKBMBGB(Context context, long bytes) {
        int[] units = {R.string.unit_bytes, R.string.unit_kb, R.string.unit_mb, R.string.unit_gb};
        int unit = 0;
        long divisor = 1;
        while (unit < units.length - 1 && bytes >= divisor * 1024) {
            divisor *= 1024;
            unit++;
        }
        if (bytes % divisor == 0) {
            return String.format("%d %s", bytes / divisor, context.getString(units[unit]));
        }
        return String.format("%.1f %s", (double) bytes / divisor, context.getString(units[unit]));
    }
}
