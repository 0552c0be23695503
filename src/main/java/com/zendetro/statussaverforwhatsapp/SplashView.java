/*
 * ImageView that makes itself fully transparent and visible, then fades to full opacity over three
 * seconds. This starts as soon as any of its constructors runs.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SplashView extends ImageView {
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animateVisibility();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animateVisibility();
    }

    public SplashView(Context context) {
        super(context);
        animateVisibility();
    }

    private void animateVisibility() {
        setAlpha(0.0f);
        setVisibility(VISIBLE);

        // The null listener clears any listener left on this view's shared animator.
        animate().alpha(1.0f).setDuration(3000).setListener(null);
    }


}
