/*
 * Shared base for the app's activities. It forwards each lifecycle callback to a GoogleHandler and
 * offers helpers for reading assets, saving and sharing file paths, opening store and settings
 * pages, and running a permission flow. Subclasses call askForPermission and override
 * onPermissionGranted. The grant either comes at once or returns through
 * onRequestPermissionsResult, and a denial opens a dialog that leads to the app's settings page.
 * Both protected fields are set in onCreate, so subclasses must call super.onCreate before using
 * them.
 */
package com.zendetro.statussaverforwhatsapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class BaseActivity extends AppCompatActivity
{
  /**
   * Ad helper built in onCreate and driven from the resume, pause, back and destroy callbacks
   * below; showExitDialog also uses it.
   */
  protected GoogleHandler googleHandler;
  
  /**
   * Default shared preferences of the app, loaded in onCreate for subclasses; nothing in this
   * class reads them.
   */
  protected SharedPreferences sharedPreferences;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    // The handler must exist before initInterstitialAd two lines down and before any lifecycle
    // callback below uses it.
    this.googleHandler = new GoogleHandler(this);
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    this.googleHandler.initInterstitialAd(getString(R.string.admob_interstitial_id));
  }
  
  public void onBackPressed()
  {
    // The handler is told first because the default back handling that follows finishes the
    // activity.
    this.googleHandler.onBackPressed();
    super.onBackPressed();
  }
  
  protected void onResume()
  {
    super.onResume();
    this.googleHandler.resume();
  }
  
  protected void onPause()
  {
    super.onPause();
    this.googleHandler.pause();
  }
  
  protected void onDestroy()
  {
    // The handler is torn down before the activity's own teardown in super.onDestroy.
    this.googleHandler.destroy();
    super.onDestroy();
  }
  
  protected void hideActionBar()
  {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
  }
  
  protected void setActionBarTitle(String title)
  {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }
  
  protected String getActionBarTitle()
  {
    if (getSupportActionBar() != null) {
      return getSupportActionBar().getTitle().toString();
    }
    // With no action bar, the app name is returned as the title.
    return getString(R.string.app_name);
  }
  
  private void finishActivity()
  {
    finish();
  }
  
  protected int getRandomValue(int bound)
  {
    // The result lies in 0 to bound-1, so bound must be positive or nextInt throws
    // IllegalArgumentException.
    return new Random().nextInt(bound);
  }
  
  public String getRandomFileFromAssets(String folder)
  {
    String fileName;
    try
    {
      String[] fileNames = getAssets().list(folder);
      // Picks one name uniformly from the folder listing and joins it to the folder, e.g. folder
      // "bg" listing [a.png, b.png] gives "bg/a.png" or "bg/b.png".
      fileName = fileNames[new Random().nextInt(fileNames.length)];
    }
    catch (IOException e)
    {
      e.printStackTrace();
      fileName = null;
    }
    return folder + "/" + fileName;
  }
  
  protected ArrayList<String> readFile(String fileName)
  {
    ArrayList<String> lines = new ArrayList<>();
    try
    {
      // The asset is read with the platform default charset, and each line is trimmed before it is
      // stored.
      BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        lines.add(line.trim());
      }
      return lines;
    }
    catch (Exception e)
    {
      // Any exception stops reading, and the caller gets the lines collected so far, possibly an
      // empty list but never null.
      Log.e("Exception", e.toString());
    }
    return lines;
  }
  
  protected boolean isServiceRunning(Class<?> serviceClass)
  {
    // Compares the fully qualified class name against every running service that ActivityManager
    // reports; Integer.MAX_VALUE asks for no limit.
    for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(serviceInfo.service.getClassName())) {
        return true;
      }
    }
    return false;
  }
  
  protected boolean isAppInstalled(String packageName)
  {
    PackageManager packageManager = getPackageManager();
    try
    {
      // Only whether the lookup succeeds matters; NameNotFoundException means the package is
      // absent, and the returned info is discarded.
      packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      return true;
    }
    catch (PackageManager.NameNotFoundException e) {}
    return false;
  }
  
  protected void showExitDialog()
  {
    // The interstitial is requested before the dialog is built, so both come from the same exit
    // request.
    this.googleHandler.showInterstitial();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Exit Confirmation").setMessage("Are you sure you want to close?").setIcon(R.drawable.ic_exit_to_app_black_24dp);
    builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        BaseActivity.this.finishActivity();
      }
    });
    builder.setNegativeButton("No", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    builder.setNeutralButton("Privacy Policy", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        BaseActivity.this.openPrivacyPolicy();
      }
    });
    builder.create().show();
  }
  
  protected TranslateAnimation shakeEdit()
  {
    // The view moves only along Y, by up to 20 pixels. CycleInterpolator(3) turns the 500 ms into
    // three sine cycles, so the view swings between -20 and +20 about every 167 ms.
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 20.0F);
    animation.setDuration(500L);
    animation.setInterpolator(new CycleInterpolator(3.0F));
    return animation;
  }
  
  protected void openPrivacyPolicy()
  {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
  
  protected void showMessage(String message)
  {
    Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
  }
  
  // Copies the statuses into the app folder
  protected void saveFiles(ArrayList<String> paths)
  {
    for (String path : paths) {
      HelperMethods.transfer(this, new File(path));
    }
    // The count comes from the list size, not from the results of transfer; e.g. three paths show
    // "3 saved in Saved Statuses".
    showMessage(paths.size() + " saved in Saved Statuses");
  }
  
  protected void shareFiles(ArrayList<String> paths)
  {
    handleUriExposedException();
    ArrayList<Uri> uris = new ArrayList<>();
    for (String path : paths) {
      uris.add(Uri.fromFile(new File(path)));
    }
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    // The wildcard MIME type is used for every path, whatever the files contain.
    intent.setType("*/*");
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    startActivity(Intent.createChooser(intent, "Share via"));
  }
  
  protected void shareAppUrl()
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
    // The store link is built from the running package name, so it follows the package the app was
    // built with.
    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
    startActivity(Intent.createChooser(intent, "Share App!"));
  }
  
  protected void promotionalAppView()
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
  
  protected void moreApps(String developerId)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
    startActivity(intent);
  }
  
  // Turns off the StrictMode crash for file:// URIs exposed to other apps
  protected void handleUriExposedException()
  {
    // Below N there is no such StrictMode check, so nothing is done.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      Method method = null;
      try
      {
        // The method is looked up by name at run time. If it is absent, the exception is logged,
        // method stays null and the caller carries on.
        method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
      if (method == null) {
        return;
      }
      try
      {
        // The method is static, so invoke gets null as its receiver. Failures are logged and
        // sharing still goes ahead.
        method.invoke(null);
        return;
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
        return;
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  protected void askForPermission(String permission, Integer requestCode)
  {
    // Before M, permissions are granted at install time, so the callback runs at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // If the permission is already granted, the callback runs synchronously. Otherwise the
      // system dialog is shown, and its answer comes back through onRequestPermissionsResult with
      // the same requestCode.
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
          ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
        } else {
          ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
        }
      } else {
        onPermissionGranted(requestCode);
      }
    } else {
      onPermissionGranted(requestCode);
    }
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first permission is checked, and by its live state rather than by grantResults. An
    // empty array, as from a cancelled request, falls through to the settings dialog.
    if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
      onPermissionGranted(requestCode);
    } else {
      openSettingDialog();
    }
  }
  
  /**
   * Hook for subclasses that does nothing by default; it receives the requestCode given to
   * askForPermission.
   */
  public void onPermissionGranted(int requestCode) {}
  
  protected void openSettingDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Permission Denied").setMessage("Do you want to allow in application Setting?").setIcon(R.mipmap.ic_launcher);
    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        BaseActivity.this.openAppSettings();
      }
    });
    builder.setNegativeButton("No", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    builder.setNeutralButton("Privacy Policy", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        BaseActivity.this.openPrivacyPolicy();
      }
    });
    builder.create().show();
  }
  
  private void openAppSettings()
  {
    // For example, package com.example.app gives "package:com.example.app", the form the
    // details-settings action needs to open this app's page.
    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(uri);
    // The intent is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getApplicationContext().startActivity(intent);
  }
  
  protected AppCompatActivity getActivityContext()
  {
    return this;
  }
}
