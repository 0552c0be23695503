// Stand-in for the StartApp SDK (not served here): its settings.
package com.startapp.sdk.adsbase;

public class StartAppSDK {
    private static boolean testAdsEnabled;

    public static void setTestAdsEnabled(boolean enabled) {
        testAdsEnabled = enabled;
    }
}
