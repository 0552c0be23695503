package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.IOException;

public class GlideHelper
{
  public static final String ASSET_PREFIX = "assets://";
  
  public static final String DRAWABLE_PREFIX = "drawable://";
  
  public static void loadImageWithGlide(Context context, ImageView imageView, String path)
  {
    // A null or one-character path loads nothing and leaves the view unchanged.
    if ((path != null) && (path.length() > 1))
    {
      if ((!path.startsWith("http://")) && (!path.startsWith("https://")))
      {
        if (path.startsWith(DRAWABLE_PREFIX)) {
          try
          {
            int resId = Integer.parseInt(path.substring(DRAWABLE_PREFIX.length()));
            Glide.with(context).load(resId).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
        }
        if (path.startsWith(ASSET_PREFIX))
        {
          String asset = path.substring(ASSET_PREFIX.length());
          // A signature made from the current time gives each call a new cache key, so a cached
          // result for the asset is never reused.
          Glide.with(context).load(Uri.parse("file:///android_asset/" + asset)).transition(DrawableTransitionOptions.withCrossFade()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(imageView);
          return;
        }
        // A path with no known prefix is treated as a file on local storage.
        Glide.with(context).load(new File(path)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        return;
      }
      else
      {
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
      }
    }
  }
  
  public static Object getGlideUri(String path)
  {
    if ((path != null) && (path.length() > 1))
    {
      if ((!path.startsWith("http://")) && (!path.startsWith("https://")))
      {
        if (path.startsWith(DRAWABLE_PREFIX)) {
          // Unlike in the loader above, an id that is not a number throws NumberFormatException to
          // the caller here.
          return Integer.valueOf(path.substring(DRAWABLE_PREFIX.length()));
        }
        if (path.startsWith(ASSET_PREFIX))
        {
          String asset = path.substring(ASSET_PREFIX.length());
          return Uri.parse("file:///android_asset/" + asset);
        }
        return new File(path);
      }
      return path;
    }
    // A null or one-character path is returned unchanged.
    return path;
  }
  
  public static Bitmap decodePNGImage(Context context, String path)
  {
    // path must be non-null, since startsWith is called on it directly.
    if (path.startsWith(DRAWABLE_PREFIX)) {
      try
      {
        int resId = Integer.parseInt(path.substring(DRAWABLE_PREFIX.length()));
        return BitmapFactory.decodeResource(context.getResources(), resId);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return null;
      }
    }
    if (path.startsWith(ASSET_PREFIX))
    {
      path = path.substring(ASSET_PREFIX.length());
      try
      {
        return BitmapFactory.decodeStream(context.getAssets().open(path));
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return null;
      }
    }
    // decodeFile returns null when the file is missing or cannot be decoded.
    return BitmapFactory.decodeFile(path);
  }
}
