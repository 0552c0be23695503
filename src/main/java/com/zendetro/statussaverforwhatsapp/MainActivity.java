/*
 * Home screen with public onX(View) handlers. The three status buttons first ask for storage write
 * permission under request codes 100, 101 and 102. onPermissionGranted turns those codes into a
 * StatusActivity launch with a "type" extra of 0, 1 or 2. The launch goes through googleHandler,
 * so an interstitial may be shown right after it.
 */
package com.zendetro.statussaverforwhatsapp;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/** @noinspection NullableProblems*/
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp splash is requested before the content view is set, and it also runs
        // googleHandler.init, which resets the interstitial counter.
        googleHandler.showStartAppSplash(savedInstanceState, R.layout.splash_layout);

        setContentView(R.layout.activity_main);
    }

    public void onHelp(View view) {
        startActivity(new Intent(MainActivity.this, HelpActivity.class));
    }

    public void onPersonalWhatsApp(View view) {
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Codes outside 100 to 102 build this intent but start nothing.
        Intent intent = new Intent(MainActivity.this, StatusActivity.class);
        switch (requestCode) {
            case 100:
                intent.putExtra("type", 0);
                googleHandler.startActivity(intent);
                break;
            case 101:
                // Code 101 launches only when the checked package is installed; otherwise a short
                // toast is shown.
                if (isAppInstalled("com.whatsapp.w4b")){
                    intent.putExtra("type", 1);
                    googleHandler.startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this, "Business Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case 102:
                intent.putExtra("type", 2);
                googleHandler.startActivity(intent);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs here.
        showExitDialog();
    }

    public void onBusinessWhatsApp(View view) {
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
    }

    public void onSavedStatuses(View view) {
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
    }

    public void onRate(View view) {
        promotionalAppView();
    }

    public void onShare(View view) {
        shareAppUrl();
    }

    public void onMoreApps(View view) {
        moreApps("Sample+Studio");
    }

    public void onPrivacyPolicy(View view) {
        openPrivacyPolicy();
    }
}
