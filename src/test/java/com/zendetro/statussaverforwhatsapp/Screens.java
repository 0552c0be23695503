package com.zendetro.statussaverforwhatsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.startapp.sdk.adsbase.StartAppAd;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do on the app's screens, as a user would. */
class Screens {
    static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits out the splash so that the home screen is ready to be tapped.
        idle(StartAppAd.SPLASH_DURATION);
        return activity;
    }

    static void idle(long millis) {
        // Runs main-looper work due within millis of fake time; 0 runs only the work due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the button with this text on the home screen and returns the activity it starts. */
    static Intent press(MainActivity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle(0);
        // Gives null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    static StatusActivity openStatuses(Intent intent) {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        // Runs work posted during setup before the screen is used.
        idle(0);
        return activity;
    }

    /** The grid of one tab (0: IMAGES, 1: VIDEOS) of the status screen, laid out. */
    static RecyclerView grid(StatusActivity activity, int tab) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager_bwa);
        // The page fragment's view is the RecyclerView itself, because ThumbnailFragment returns
        // it from onCreateView.
        RecyclerView grid = (RecyclerView) ((ViewPagerWAAdapter) viewPager.getAdapter()).getFragment(tab).getView();
        // Views are not laid out on their own in tests. A fixed 480x800 layout, with 160-pixel
        // cells in the three columns, creates the view holders that the tests tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** The bar of the selection mode that is on, with its title and menu, once its animation is over. */
    static ActionBarContextView selectionBar(Activity activity) {
        // One second outlasts the bar's show and hide animations. Once a selection has ended, no
        // bar is shown and this gives null.
        idle(1000);
        return (ActionBarContextView) find(activity.getWindow().getDecorView(),
                view -> view instanceof ActionBarContextView && view.isShown());
    }

    static Menu selectionMenu(Activity activity) {
        return ((ActionMenuView) find(selectionBar(activity), view -> view instanceof ActionMenuView)).getMenu();
    }

    static View find(View view, String text) {
        // contentEquals compares the characters whatever CharSequence type the text has, so styled
        // texts match too.
        return find(view, found -> found instanceof TextView && text.contentEquals(((TextView) found).getText()));
    }

    static View find(View view, Predicate<View> match) {
        // Searches depth-first, the parent before its children; the first match wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
