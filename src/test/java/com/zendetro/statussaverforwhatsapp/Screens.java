package com.zendetro.statussaverforwhatsapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.startapp.sdk.adsbase.StartAppAd;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do on the app's screens, as a user would. */
class Screens {
    static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(StartAppAd.SPLASH_DURATION);
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the button with this text on the home screen and returns the activity it starts. */
    static Intent press(MainActivity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static StatusActivity openStatuses(Intent intent) {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    /** The grid of one tab (0: IMAGES, 1: VIDEOS) of the status screen, laid out. */
    static RecyclerView grid(StatusActivity activity, int tab) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager_bwa);
        RecyclerView grid = (RecyclerView) ((ViewPagerWAAdapter) viewPager.getAdapter()).getFragment(tab).getView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
