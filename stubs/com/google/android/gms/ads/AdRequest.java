// Stand-in for Google Mobile Ads (not served here): an ad request; it is never filled.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The id is ignored here, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
