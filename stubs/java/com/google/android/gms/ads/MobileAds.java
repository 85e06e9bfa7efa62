package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
