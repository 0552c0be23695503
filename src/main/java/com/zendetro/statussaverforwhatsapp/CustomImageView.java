/*
 * An AppCompat image view that adds one method, which passes a horizontal scroll query straight to
 * the platform's canScrollHorizontally.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    public boolean canScrollHorizontallyFroyo(int direction) {
        return canScrollHorizontally(direction);
    }
}
