package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
class NoFill {
    /** Answers a load as the ad network does when it has no ad: later, on the main thread. */
    static void report(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
