package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
