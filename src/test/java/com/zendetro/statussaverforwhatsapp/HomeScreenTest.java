/*
 * Drives the home screen through Screens as a user would. It covers the splash going away, each
 * button and the intent it fires, the exit dialog, and the ad handler. The handler checks are its
 * request counting, its failure callbacks, and its splash dialog across a stopped and recreated
 * activity. No ad ever fills under the test runner, so the ad tests check that each callback and
 * cleanup path still completes.
 */
package com.zendetro.statussaverforwhatsapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.zendetro.statussaverforwhatsapp.Screens.find;
import static com.zendetro.statussaverforwhatsapp.Screens.idle;
import static com.zendetro.statussaverforwhatsapp.Screens.press;
import static com.zendetro.statussaverforwhatsapp.Screens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void startShowsTheSplashThenTheHomeButtons() {
        // Setup alone does not run delayed tasks, so the splash view is still in the window.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(findSplash(activity.getWindow().getDecorView()));
        // Idling for the ad SDK's splash duration lets the splash finish.
        idle(StartAppAd.SPLASH_DURATION);
        assertNull(findSplash(activity.getWindow().getDecorView()));
        for (String text : new String[]{"Personal WhatsApp", "Business WhatsApp", "Saved Statuses", "Help",
                "Rate", "Share", "More Apps", "Privacy Policy"}) {
            // Each label must sit on a Button, not just on any text view.
            assertTrue(text, find(activity.getWindow().getDecorView(), text) instanceof Button);
        }
    }

    @Test
    public void helpOpensTheHelpScreen() {
        Intent intent = press(startApp(), "Help");
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The help text is looked up from resources, so the check follows whatever
        // R.string.help_text holds.
        assertNotNull(find(help.getWindow().getDecorView(), help.getString(R.string.help_text)));
    }

    @Test
    public void rateShareMoreAppsAndPrivacyPolicySendTheirIntents() {
        MainActivity activity = startApp();
        String store = "https://play.google.com/store/apps/details?id=com.zendetro.statussaverforwhatsapp";
        assertEquals(store, press(activity, "Rate").getDataString());
        Intent chooser = press(activity, "Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text is the same store address that Rate opens, carried inside the chooser's
        // EXTRA_INTENT.
        assertEquals(store, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", press(activity, "More Apps").getDataString());
        assertEquals("https://policy.example/privacy-policy", press(activity, "Privacy Policy").getDataString());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity activity = startApp();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Exit Confirmation"));
        // The negative button only closes the dialog, while the positive one, on the second try,
        // finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsRequestedOnceInEveryCounterPlusOneLoads() {
        MainActivity activity = startApp();
        GoogleHandler handler = activity.googleHandler;
        handler.setInterstitialCounter(2);
        // With a counter of 2, a request happens once in every three loads. Calls 1 and 4 request,
        // while calls 2, 3 and 5 do not, as the expected array lists.
        handler.resetCounter();
        boolean[] expected = {true, false, false, true, false};
        for (boolean requested : expected) {
            handler.loadInterstitial();
            idle(0);
            assertEquals(requested, handler.isAdRequested());
        }
    }

    @Test
    public void adsNeverFillAndEveryPathRunsThrough() {
        MainActivity activity = startApp();
        // Both slots start at -1, so the asserts show that each listener really was called.
        final int[] actions = {-1, -1};
        activity.googleHandler.resetCounter();
        activity.googleHandler.loadInterstitial(new GoogleHandler.InterstitialActionListener() {
            @Override
            public void performAction(int action) {
                actions[0] = action;
            }
        });
        // Idling lets the failed load report back before show is tried.
        idle(0);
        activity.googleHandler.showInterstitial(new GoogleHandler.InterstitialActionListener() {
            @Override
            public void performAction(int action) {
                actions[1] = action;
            }
        });
        assertEquals(GoogleHandler.InterstitialActionListener.ACTION_FAILED, actions[0]);
        assertEquals(GoogleHandler.InterstitialActionListener.ACTION_FAILED, actions[1]);

        // This splash dialog must be showing after idling and gone once five seconds have passed.
        activity.googleHandler.showSplash(R.layout.splash_layout, true);
        idle(0);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertNotNull(findSplash(splash.getWindow().getDecorView()));
        idle(5000);
        assertFalse(splash.isShowing());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle(StartAppAd.SPLASH_DURATION);
        // A splash requested just before the activity pauses, saves its state and stops runs out
        // its five seconds while the activity is stopped.
        home.get().googleHandler.showSplash(R.layout.splash_layout, false);
        home.pause().saveInstanceState(new Bundle()).stop();
        idle(5000);
        // A third request on the resumed activity is followed by a recreate, and after the wait no
        // fragment under the handler's tag may remain.
        home.start().resume().get().googleHandler.showSplash(R.layout.splash_layout, false);
        home.recreate();
        idle(5000);
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag(GoogleHandler.TAG));

        StatusActivity status = Screens.openStatuses(new Intent(activity, StatusActivity.class));
        // A banner view must be the first child of the status screen's ad container.
        assertTrue(((ViewGroup) status.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
    }

    private static View findSplash(View view) {
        // Depth-first search for the first SplashView, returning null when there is none.
        return find(view, found -> found instanceof SplashView);
    }
}
