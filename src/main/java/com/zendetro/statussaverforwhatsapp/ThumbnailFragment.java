package com.zendetro.statussaverforwhatsapp;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images, the videos or both ("saved") of one status folder in a grid.
 */

public class ThumbnailFragment extends Fragment {
    private ThumbnailAdapter adapter;
    private String path;
    private String type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        path = getArguments().getString("path");
        type = getArguments().getString("type");

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ThumbnailAdapter(getContext(), getStatuses());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private ArrayList<WAImageModel> getStatuses() {
        ArrayList<WAImageModel> statuses = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory() + path).listFiles();
        if (files == null) {
            return statuses;
        }

        for (File file : files) {
            String name = file.getName().toLowerCase();
            boolean image = name.matches(".*\\.(jpg|jpeg|png|gif|webp)");
            boolean video = name.matches(".*\\.(mp4|3gp|mkv|webm)");
            if ((image && !type.equals("videos")) || (video && !type.equals("images"))) {
                statuses.add(new WAImageModel(file.getAbsolutePath(), image));
            }
        }
        return statuses;
    }

    public boolean isSavedFragment() {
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
        adapter.removeSelection();
    }
}
