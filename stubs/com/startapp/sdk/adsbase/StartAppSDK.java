// Stand-in for the StartApp SDK (not served here): its settings; there are no test ads to turn on.
package com.startapp.sdk.adsbase;

public class StartAppSDK {
    public static void setTestAdsEnabled(boolean enabled) {
    }
}
