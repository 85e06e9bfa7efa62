package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
