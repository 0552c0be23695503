/*
 * Wraps one activity's ads: Google Mobile Ads banners and interstitials, with StartApp ads as the
 * fallback and the splash source. Interstitial loading is throttled by a running count kept in the
 * private "google_ad" preferences next to the interval N. With the default N of 6,
 * loadInterstitial sends a request only on every seventh call, and initInterstitialAd must run
 * first or nothing is sent. Load, failure and dialog-cancel callbacks set adRequested, which gates
 * showInterstitial; if the Google ad is not ready at that point, a StartApp ad is shown instead.
 * Outcomes reach a one-shot InterstitialActionListener that is cleared after each callback.
 */
package com.zendetro.statussaverforwhatsapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class GoogleHandler {

    /**
     * Delay in milliseconds before showSplash closes its dialog and may show an interstitial; 5000
     * is five seconds.
     */
    private static final int SPLASH_DURATION = 5000;
    /*test Ids*/
    public static final String ADMOB_BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_INTERSTITIAL_VIDEO_TEST_ID = "ca-app-pub-3940256099942544/8691691433";

    public static String TAG = "GoogleHandler";
    private AppCompatActivity mActivity;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private SplashDialog splashDialog;
    /**
     * Bound to the thread that builds this object; destroy empties its queue so a pending splash
     * close cannot run afterwards.
     */
    private Handler splashHandler = new Handler();
    private ProgressDialog progressDialog;
    /**
     * When true, ad unit IDs are replaced by the test IDs above and requests carry the test device
     * hash.
     */
    private boolean testAds = false;
    private SharedPreferences preferences;
    /**
     * Throttle interval N: a load is allowed when the stored running count equals N. Defaults to 6
     * and is replaced in the constructor by a persisted "admob_counter_value".
     */
    private int interstitialCounter = 6;
    /**
     * When false, loadInterstitial builds no progress dialog; both splash methods clear it while a
     * splash is up.
     */
    private boolean showAdLoading = true;
    /**
     * Set when a load attempt has ended (loaded, failed or dialog cancelled), cleared by
     * showInterstitial or by a skipped load; showInterstitial displays nothing unless it is set.
     */
    private boolean adRequested = false;
    /**
     * One-shot receiver of the ACTION_ codes; initActionListener drops it after the first
     * callback.
     */
    private InterstitialActionListener interstitialActionListener;

    public GoogleHandler(AppCompatActivity context) {
        mActivity = context;
        preferences = mActivity.getSharedPreferences("google_ad", Context.MODE_PRIVATE);
        interstitialCounter = preferences.getInt("admob_counter_value", interstitialCounter);
        // Test mode starts off for both networks; call setTestAds(true) after construction to get
        // test ads.
        setTestAds(false);
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public void init() {
        MobileAds.initialize(mActivity);
        // Setting the stored count to N makes the first isLoadable check after init allow a load.
        resetCounter();
    }

    private final String TEST_DEVICE_HASH = "E29D5A854D701FF0DD371C56EAD94F37";
    public void setTestAds(boolean testAds) {
        this.testAds = testAds;
        StartAppSDK.setTestAdsEnabled(testAds);
    }

    /**
     * Persists the interval so later instances read it in their constructor. The running count is
     * left as is, and isLoadable wraps it to 0 once it exceeds the new interval.
     */
    public void setInterstitialCounter(int adsCounter) {
        this.interstitialCounter = adsCounter;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("admob_counter_value", adsCounter);
        editor.apply();
        editor.commit();
    }

    public void destroy() {
        splashHandler.removeCallbacksAndMessages(null);
        /* Destroy the ad loaded before destroy the activity*/
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    public void pause() {
        /*Called before pausing the activity to pause the ad loading*/
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resume() {
        /* Called on resume function to load any remaining ads */
        if (mAdView != null) {
            mAdView.resume();
        }
        // Each resume is another loadInterstitial call, so it advances the throttle count by one
        // step whenever an interstitial exists and is not yet loaded.
        loadInterstitial();
    }

    public void onBackPressed() {
        // After a finished load attempt this shows the Google ad or its StartApp fallback;
        // otherwise it uses StartApp's own back-press handling.
        if (adRequested) showInterstitial();
        else StartAppAd.onBackPressed(mActivity);
    }

    public void showBanner(ViewGroup viewGroup, String bannerId) {
        loadAdView(viewGroup, bannerId, AdSize.SMART_BANNER);
    }

    public void showLargeBanner(ViewGroup viewGroup, String bannerId) {
        loadAdView(viewGroup, bannerId, AdSize.SMART_BANNER);
    }

    public void showRectangle(ViewGroup viewGroup, String bannerId) {
        loadAdView(viewGroup, bannerId, AdSize.MEDIUM_RECTANGLE);
    }

    private void loadAdView(ViewGroup viewGroup, String bannerId, AdSize adSize) {
        // Each call creates a new AdView and keeps only the latest in mAdView, so pause, resume
        // and destroy reach only the most recent banner.
        mAdView = new AdView(mActivity);
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(testAds ? ADMOB_BANNER_TEST_ID : bannerId);
        viewGroup.addView(mAdView);
        AdRequest adRequest;

        if (testAds) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(TEST_DEVICE_HASH)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    public void initInterstitialAd(String interstitialId) {
        // Must run before loadInterstitial. Without an InterstitialAd, isLoadable leaves the count
        // untouched and requestNewInterstitialAd sends nothing.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(testAds ? ADMOB_INTERSTITIAL_TEST_ID : interstitialId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                initActionListener(InterstitialActionListener.ACTION_CLOSED);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                if (progressDialog != null)
                    progressDialog.dismiss();
                // A failed load still counts as a finished attempt, so a later showInterstitial
                // falls through to the StartApp ad.
                adRequested = true;
                initActionListener(InterstitialActionListener.ACTION_FAILED);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (progressDialog != null)
                    progressDialog.dismiss();
                adRequested = true;
                initActionListener(InterstitialActionListener.ACTION_LOADED);
            }
        });
    }

    /*
     * Call this before loading interstitial ads */
    public void loadInterstitial() {
        // When an interstitial is already loaded, this does nothing and sends no listener
        // callback.
        if (!isInterstitialLoaded()) {
            if (showAdLoading) {
                initProgressDialog();
            }

            // isLoadable is evaluated first and advances the stored count whether or not a network
            // is found; the network check runs only when the counter allows a load. With N = 6
            // after init, the first call loads, the next six are rejected, and the eighth loads
            // again.
            if (isLoadable() && isNetworkAvailable()) {
                requestNewInterstitialAd();
            } else {
                // A skipped load clears adRequested, so a following showInterstitial shows
                // nothing, and the listener receives ACTION_FAILED_TO_LOAD.
                adRequested = false;
                initActionListener(InterstitialActionListener.ACTION_FAILED_TO_LOAD);
            }
        }
    }

    public void setShowAdLoading(boolean showAdLoading) {
        this.showAdLoading = showAdLoading;
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("loading...");
        // Touching outside cancels the dialog. The cancel counts as a finished attempt, so the
        // caller can go on without waiting for the ad.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                adRequested = true;
                initActionListener(InterstitialActionListener.ACTION_DISMISSED);
            }
        });

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void showToastMessage(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private void showLogMessage(String message) {
        Log.d(TAG, message);
    }

    public void loadInterstitial(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
        loadInterstitial();
    }

    private void requestNewInterstitialAd() {
        AdRequest adRequest = null;

        if (testAds) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(TEST_DEVICE_HASH)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        if (mInterstitialAd != null) {
            // The dialog built in loadInterstitial is shown only here, when a request is actually
            // sent, and the load callbacks dismiss it.
            if (progressDialog != null)
                progressDialog.show();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitial() {
        if (adRequested) {
            // Reaching the else branch means the load failed, or is still pending after a
            // cancelled dialog, so a StartApp interstitial is shown instead.
            if (isInterstitialLoaded()) {
                mInterstitialAd.show();
            } else {
                onAdFailedToDisplay();
            }
        }

        // Cleared in every case, so each finished attempt gives at most one display, and another
        // loadInterstitial is needed before the next one.
        adRequested = false;

    }

    private void onAdFailedToDisplay() {
        // The listener receives ACTION_CLOSED when this StartApp ad is hidden and ACTION_FAILED
        // when it cannot be shown.
        StartAppAd startAppAd = new StartAppAd(mActivity);
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                initActionListener(InterstitialActionListener.ACTION_CLOSED);
            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                initActionListener(InterstitialActionListener.ACTION_FAILED);
            }
        });
    }

    public void showInterstitial(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
        showInterstitial();
    }

    /*Check whether ad loaded is load and ready to be show */
    private boolean isInterstitialLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public void showStartAppAd() {
        if (isLoadable()) StartAppAd.showAd(mActivity);
    }

    public void showSplash(int layout, final boolean showAd) {
        init();
        // Suppresses the progress dialog while the splash covers the screen, so a load made during
        // the splash, for example from resume, shows no spinner.
        showAdLoading = false;
        splashDialog = new SplashDialog(layout);
        splashDialog.show(mActivity.getSupportFragmentManager(), TAG);

        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // dismissAllowingStateLoss lets the close go through even after the activity state
                // has been saved.
                splashDialog.dismissAllowingStateLoss();
                showAdLoading = true;
                if (showAd) {
                    // Shows an ad only if a load attempt has finished by now; otherwise the splash
                    // just closes.
                    showInterstitial();
                }
            }
        }, SPLASH_DURATION);
    }

    public void showStartAppSplash(Bundle savedInstanceState, int layoutId) {
        init();
        // showAdLoading is left false here, so later loads show no progress dialog until
        // setShowAdLoading(true) is called.
        showAdLoading = false;
        StartAppAd.showSplash(mActivity, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(layoutId)

        );

    }

    public void finishActivity() {
        showInterstitial();
        mActivity.finish();
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
        showInterstitial();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
        showInterstitial();
    }

    public void processInterstitialWithAction(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
        // Without a finished attempt the listener receives ACTION_FAILED at once; otherwise it
        // receives the outcome of the display.
        if (adRequested) showInterstitial();
        else initActionListener(InterstitialActionListener.ACTION_FAILED);
    }

    public void onActivityResult() {
        showInterstitial();
    }

    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mActivity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as available. Any exception, such as a
            // null manager, gives false.
            isAvailable = (networkInfo != null && networkInfo
                    .isConnectedOrConnecting());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    private boolean isLoadable() {
        // The running count defaults to N, so with nothing stored the first check allows a load.
        int count = preferences.getInt("admob_interstial_ad_counter_value", interstitialCounter);
        SharedPreferences.Editor editor = preferences.edit();
        boolean isloadable = false;
        if (count == interstitialCounter) {
            isloadable = true;
        }

        // Without an interstitial object the count is neither advanced nor saved, so every call
        // returns the same answer.
        if (mInterstitialAd != null) {
            if (isloadable) {
                count = 0;
            } else {
                count++;
            }
            // Counts above N wrap to 0. This happens after N is lowered: with N changed from 6 to
            // 3 and a stored 5, the count becomes 6 and then 0.
            if (count > interstitialCounter) {
                count = 0;
            }
            editor.putInt("admob_interstial_ad_counter_value", count);
            editor.apply();
            editor.commit();
        }
        showLogMessage(count + "-" + isloadable);
        return isloadable;
    }

    private void updateCounter() {
        // Same advance as isLoadable, but it writes the count whether or not an interstitial
        // exists.
        int count = preferences.getInt("admob_interstial_ad_counter_value", interstitialCounter);
        SharedPreferences.Editor editor = preferences.edit();
        boolean isloadable = false;
        if (count == interstitialCounter) {
            isloadable = true;
        }

        count = isloadable ? 0 : count + 1;
        count = (count > interstitialCounter) ? 0 : count;

        showLogMessage(count + "-" + isloadable);
        editor.putInt("admob_interstial_ad_counter_value", count);
        editor.apply();
        editor.commit();
    }

    public void resetCounter() {
        SharedPreferences.Editor editor = preferences.edit();
        // Setting the count to N makes the next isLoadable call allow a load.
        editor.putInt("admob_interstial_ad_counter_value", interstitialCounter);
        editor.apply();
        editor.commit();
    }

    public boolean isGoogleAd() {
        // Flips the stored flag on each call and returns the value from before the flip, so calls
        // yield false, true, false and so on.
        boolean isGoogleAd = preferences.getBoolean("admob_toggle_ad_network", false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("admob_toggle_ad_network", !isGoogleAd);
        editor.apply();
        editor.commit();
        return isGoogleAd;
    }

    public void setInterstitialActionListener(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
    }

    public boolean isAdRequested() {
        return adRequested;
    }

    /**
     * Delivers the action once and then forgets the listener, so later callbacks are dropped until
     * a new listener is set.
     */
    private void initActionListener(int action) {
        if (interstitialActionListener != null) {
            interstitialActionListener.performAction(action);
            interstitialActionListener = null;
        }
    }

    /**
     * Full-screen, non-cancelable dialog that inflates the given layout and stays up until
     * showSplash's timer closes it.
     */
    public static class SplashDialog extends DialogFragment {
        private int layout;

        /**
         * The fragment manager needs this empty constructor to recreate the dialog; a recreated
         * instance has no layout and dismisses itself in onCreate.
         */
        public SplashDialog() {
        }

        SplashDialog(int layout) {
            this.layout = layout;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            /* A restored splash has lost the timer that closes it */
            if (savedInstanceState != null) {
                dismissAllowingStateLoss();
            }
            setStyle(DialogFragment.STYLE_NORMAL, R.style.SplashDialogStyle);
            // Back and outside touches cannot close it; only the showSplash timer or a restore
            // does.
            setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            return inflater.inflate(layout, container, false);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                // The dialog window exists by onStart, so this is where the splash is stretched to
                // fill the screen.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }


    }

    /**
     * Callback for interstitial outcomes; each constant below is a value that performAction can
     * receive.
     */
    public interface InterstitialActionListener {
        int ACTION_LOADED = 0;
        int ACTION_FAILED = 1;
        int ACTION_DISMISSED = 2;
        int ACTION_FAILED_TO_LOAD = 3;
        int ACTION_CLOSED = 4;

        void performAction(int action);
    }
}
