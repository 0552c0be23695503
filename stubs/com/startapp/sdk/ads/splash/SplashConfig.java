// Stand-in for the StartApp SDK (not served here): how the splash screen looks.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    private int customScreen;

    /**
     * Theme ignored here.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int customScreen) {
        this.customScreen = customScreen;
        return this;
    }

    public int getCustomScreen() {
        return customScreen;
    }
}
