package com.google.android.gms.ads;

import java.util.Date;

/** Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad ever fills. */
public class AdRequest {
    /** The error code of a request that no ad answered. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
