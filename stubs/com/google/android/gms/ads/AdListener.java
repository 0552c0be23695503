// Stand-in for Google Mobile Ads (not served here): the ad events an app listens to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
