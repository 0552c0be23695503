/*
 * Builds the pager from the path list and start index the caller put in the intent. Save and share
 * act on the page shown, each passed to BaseActivity as a one-item list.
 */
package com.zendetro.statussaverforwhatsapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Full-screen viewer: swipes through the images of a status list, from the tapped one.
 */

public class ViewerActivity extends BaseActivity {
    private CustomViewPager viewPager;
    private CustomPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        viewPager = findViewById(R.id.viewPager);
        adapter = new CustomPagerAdapter(this, getIntent().getStringArrayListExtra("files"));
        viewPager.setAdapter(adapter);
        // Without a position extra, the viewer opens at the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection, menu);
        // Select-all means nothing for a single page, so it is hidden.
        menu.findItem(R.id.action_select_all).setVisible(false);
        // Save stays hidden when the caller marked the list as already saved, and a missing extra
        // counts as not saved.
        menu.findItem(R.id.action_save).setVisible(!getIntent().getBooleanExtra("saved", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        ArrayList<String> current = new ArrayList<>();
        current.add(adapter.getFilePath(viewPager.getCurrentItem()));

        if (item.getItemId() == R.id.action_save) {
            saveFiles(current);
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            shareFiles(current);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
