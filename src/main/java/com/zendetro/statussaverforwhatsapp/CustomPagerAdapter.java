/*
 * Supplies one full-size CustomImageView per ViewPager page, and Glide fills each one from the
 * path at that position. The list passed in is kept by reference. A page is added to the container
 * when it is instantiated and removed when it is destroyed, and the view itself serves as the page
 * key.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomPagerAdapter
  extends PagerAdapter
{
  private Context mContext;
  
  private ArrayList<String> files;
  
  /**
   * getCount reads the live list size, so callers that change the list must call
   * notifyDataSetChanged.
   */
  public CustomPagerAdapter(Context context, ArrayList<String> files)
  {
    this.mContext = context;
    this.files = files;
  }
  
  public int getCount()
  {
    return this.files.size();
  }
  
  public View instantiateItem(ViewGroup container, int position)
  {
    CustomImageView imageView = new CustomImageView(container.getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // The launcher icon shows as a placeholder until the load finishes.
    Glide.with(this.mContext).load(this.files.get(position)).placeholder(R.mipmap.ic_launcher).into(imageView);
    container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return imageView;
  }
  
  public String getFilePath(int position)
  {
    return this.files.get(position);
  }
  
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }
  
  public boolean isViewFromObject(View view, Object object)
  {
    // This identity test works because instantiateItem returns the view itself as the key.
    return (view == object);
  }
}
