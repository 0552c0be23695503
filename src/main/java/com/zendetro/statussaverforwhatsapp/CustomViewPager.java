/*
 * A ViewPager that lets a CustomImageView page decide first whether a horizontal drag belongs to
 * the image.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager
  extends ViewPager
{
  public CustomViewPager(Context context)
  {
    super(context);
  }
  
  public CustomViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  protected boolean canScroll(View view, boolean checkV, int dx, int x, int y)
  {
    if ((view instanceof CustomImageView)) {
      // dx is negated before the image is asked. When it returns true, the pager treats the child
      // as scrollable and does not switch pages.
      return ((CustomImageView)view).canScrollHorizontallyFroyo(-dx);
    }
    return super.canScroll(view, checkV, dx, x, y);
  }
}
