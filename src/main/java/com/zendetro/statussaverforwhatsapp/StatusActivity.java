/*
 * Screen that hosts one MainFragment, configured by the integer "type" intent extra: 0 personal, 1
 * business, 2 saved. onCreate creates the app's folder on external storage, installs the fragment,
 * sets the title, and shows a banner. A listener records the fragment of the last selected tab. A
 * back press then clears that fragment's checked items before it is allowed to close the screen.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.io.File;

public class StatusActivity extends BaseActivity {
    /**
     * Stays null until the first tab-selection callback, in which case back presses use the
     * default behaviour.
     */
    private Fragment selectedFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Creates the app folder before the fragment is installed, since the saved tab reads from
        // the same app-name path.
        stash();
        int type = getIntent().getIntExtra("type", 0);
        changeFragment(type);
        setActionBarTitle(getActionTitle(type));
        googleHandler.showBanner((LinearLayout) findViewById(R.id.adContainer), getString(R.string.admob_banner_id));
    }

    /**
     * Types other than 0, 1 and 2 keep the app name as the title.
     */
    private String getActionTitle(int type) {
        String title = getString(R.string.app_name);
        switch (type) {
            case 0:
                title = "Personal WhatsApp";
                break;

            case 1:
                title = "Business WhatsApp";
                break;

            case 2:
                title = "Saved Statuses";
                break;

            default:
                break;
        }

        return title;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            // The "inner" extra tells HelpActivity it was opened from this screen.
            intent.putExtra("inner", true);
            googleHandler.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void changeFragment(int type) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("whatsapp", type);
        fragment.setArguments(bundle);
        fragment.setOnFragmentChangeListener(new MainFragment.FragmentChangeListener() {
            @Override
            public void onFragmentChange(Fragment fragment) {
                selectedFragment = fragment;
            }
        });
        // replace() removes any fragment already in the container, so only one MainFragment is
        // shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment instanceof ThumbnailFragment) {
            // With items checked, back is given to the fragment instead of finishing the activity.
            // A second press with nothing checked then closes it.
            if (((ThumbnailFragment) selectedFragment).hasItemChecked()) {
                ((ThumbnailFragment) selectedFragment).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the external storage root plus the app name without spaces, matching MainFragment's
     * savedPath. The mkdirs result is not checked, so an existing folder is not an error.
     */
    public void stash() {
        File root = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.app_name).replace(" ", "")
                + "/");

        root.mkdirs();
    }
}
