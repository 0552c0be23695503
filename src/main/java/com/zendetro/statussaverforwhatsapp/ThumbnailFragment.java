/*
 * Lists the image and video files of one folder under external storage, filters them by a type
 * argument, and shows them in a three-column grid. The adapter reports taps and long presses back
 * through the listener interface. Outside selection mode, a tap opens the viewer or an outside
 * player, and a long press starts a support action mode whose callbacks are this fragment. The
 * adapter owns the selection, while the action-mode field marks whether selection mode is on.
 * Every selection change therefore runs updateActionMode, which either updates the bar's title or
 * closes the bar.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images, the videos or both ("saved") of one status folder in a grid.
 * A tap views a status; a long press starts a selection to save or share.
 */

public class ThumbnailFragment extends Fragment
        implements ThumbnailAdapter.FragmentItemClickListener, ActionMode.Callback {
    private ThumbnailAdapter adapter;
    private String path;
    private String type;
    /**
     * Non-null only between startSupportActionMode and onDestroyActionMode, and onClick relies on
     * it to tell a selection tap from an opening tap.
     */
    private ActionMode actionMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // An arguments bundle is required, and a missing one throws here. The path is appended
        // straight to the storage root, so it begins with a slash.
        path = getArguments().getString("path");
        type = getArguments().getString("type");

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ThumbnailAdapter(getContext(), getStatuses());
        adapter.setFragmentItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private ArrayList<WAImageModel> getStatuses() {
        ArrayList<WAImageModel> statuses = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, which gives an empty grid.
        // The order is whatever the file system returns.
        File[] files = new File(Environment.getExternalStorageDirectory() + path).listFiles();
        if (files == null) {
            return statuses;
        }

        for (File file : files) {
            String name = file.getName().toLowerCase();
            // Extensions are matched against the whole lowercased name, so 'CLIP.MP4' counts as a
            // video, and a file matching neither pattern is dropped.
            boolean image = name.matches(".*\\.(jpg|jpeg|png|gif|webp)");
            boolean video = name.matches(".*\\.(mp4|3gp|mkv|webm)");
            // 'videos' drops images, 'images' drops videos, and any other type keeps both, so with
            // 'saved' both a.jpg and d.mp4 pass.
            if ((image && !type.equals("videos")) || (video && !type.equals("images"))) {
                statuses.add(new WAImageModel(file.getAbsolutePath(), image));
            }
        }
        return statuses;
    }

    public boolean isSavedFragment() {
        // Spaces are stripped from the app name and the result is wrapped in slashes, so an app
        // name of 'My App' matches only '/MyApp/'.
        return path.equals("/" + getString(R.string.app_name).replace(" ", "") + "/");
    }

    public void refresh() {
        adapter.updateData(getStatuses());
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("saved", false).apply();
    }

    public boolean hasItemChecked() {
        return adapter.getSelectedCount() > 0;
    }

    public void onBackPressed() {
        refreshActionMode();
    }

    public void refreshActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onClick(int position) {
        if (actionMode != null) {
            toggleSelection(position);
            return;
        }

        WAImageModel status = adapter.getItem(position);
        if (status.isImage()) {
            // Only images go to the viewer, so the position sent is the index among images. For
            // [a.jpg, d.mp4, b.png], tapping b.png at adapter position 2 sends 1.
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).isImage()) {
                    images.add(adapter.getItem(i).getPath());
                }
            }
            Intent intent = new Intent(getContext(), ViewerActivity.class);
            intent.putStringArrayListExtra("files", images);
            intent.putExtra("position", images.indexOf(status.getPath()));
            intent.putExtra("saved", isSavedFragment());
            startActivity(intent);
        } else {
            ((BaseActivity) getActivity()).handleUriExposedException();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(status.getPath())), "video/*");
            startActivity(intent);
        }
    }

    @Override
    public void onLongClick(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }
        // Toggling right after the mode starts makes the pressed item the first selection, so the
        // bar opens titled 1.
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        updateActionMode();
    }

    private void updateActionMode() {
        if (adapter.getSelectedCount() == 0) {
            // Removing the last selection closes the mode, and onDestroyActionMode then nulls the
            // field and clears the adapter's selection.
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.selection, menu);
        // Saving the app folder's own files would copy each onto itself and empty it
        menu.findItem(R.id.action_save).setVisible(!isSavedFragment());
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports the menu as unchanged, so the save item's visibility set at
        // creation stays.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_select_all) {
            // Selects all unless every item is already selected. In that case everything is
            // cleared and updateActionMode closes the mode: 1 of 3 selected gives 3, 3 of 3 gives
            // 0.
            adapter.toggleSelectAll(adapter.getSelectedCount() < adapter.getItemCount());
            updateActionMode();
            return true;
        }

        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getSelectedIds().size(); i++) {
            // The keys of the selected ids are used as adapter positions. The paths are collected
            // before mode.finish clears the selection.
            paths.add(adapter.getItem(adapter.getSelectedIds().keyAt(i)).getPath());
        }
        if (item.getItemId() == R.id.action_save) {
            ((BaseActivity) getActivity()).saveFiles(paths);
        } else if (item.getItemId() == R.id.action_share) {
            ((BaseActivity) getActivity()).shareFiles(paths);
        } else {
            return false;
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resetting the field here is what lets the next long press start a fresh mode.
        actionMode = null;
        adapter.removeSelection();
    }
}
