package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
