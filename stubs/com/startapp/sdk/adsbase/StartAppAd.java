// Stand-in for the StartApp SDK (not served here). It has no ads: showing one reports it not displayed.
// The splash shows the app's own custom screen over the activity for a few seconds, then removes it.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    public static final long SPLASH_DURATION = 5000;

    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(this);
        }
        return false;
    }

    /**
     * Never shows anything here; the real call reports whether it showed an ad.
     */
    public static boolean showAd(Context context) {
        return false;
    }

    public static void onBackPressed(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        if (savedInstanceState != null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View splash = LayoutInflater.from(activity).inflate(config.getCustomScreen(), decor, false);
        splash.setClickable(true);
        decor.addView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(splash);
            }
        }, SPLASH_DURATION);
    }
}
