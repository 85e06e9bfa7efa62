package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Shows nothing: no interstitial is ever loaded. */
    public void show() {
    }
}
