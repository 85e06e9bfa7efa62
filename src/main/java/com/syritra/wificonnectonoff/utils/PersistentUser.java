package com.syritra.wificonnectonoff.utils;

import android.content.Context;

/**
 * What the app keeps about its user in preferences: whether they have rated the app.
 */
public class PersistentUser {
    private static final String PREFS = "persistent_user";
    private static final String IS_RATING = "isRating";

    public static boolean isRating(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(IS_RATING, false);
    }

    public static void setRating(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(IS_RATING, true).apply();
    }
}
