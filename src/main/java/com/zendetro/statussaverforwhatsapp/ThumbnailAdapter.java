package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * RecyclerView adapter to display the status thumbnails from the arraylist and track their selection.
 */

public class ThumbnailAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Binds WAImageModel entries to grid cells, loading each path through Glide and showing a play
     * icon for non-image items. Selection is kept in a SparseBooleanArray keyed by adapter
     * position. Clicks and long clicks are passed as positions to a FragmentItemClickListener, and
     * the fragment then drives the selection methods here. Every selection change calls
     * notifyDataSetChanged, so each visible cell redraws its check mark and checkbox. Once any
     * item is selected, all cells show a checkbox.
     */
    private Context context;
    private ArrayList<WAImageModel> arrayList;

    private FragmentItemClickListener fragmentItemClickListener;

    /**
     * Holds only true entries, because deselection deletes the key. So size() equals the number of
     * selected items.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private boolean isSelectAll;

    public ThumbnailAdapter(Context context, ArrayList<WAImageModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Sizes the request to the cell's current width and height, then crops to fill it.
        RequestOptions requestOptions = new RequestOptions()
                .override(holder.imageView.getWidth(), holder.imageView.getHeight()).centerCrop();

        Glide.with(context).asBitmap()
                .apply(requestOptions)
                .load(arrayList.get(position).getPath())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(holder.imageView);

        // get() returns false for positions with no entry, so unselected cells hide the check
        // mark.
        if (mSelectedItemsIds.get(position)) {
            holder.imageViewCheck.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
        } else {
            holder.imageViewCheck.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }

        // Checkbox visibility depends on the whole selection, not this item, so a change anywhere
        // needs the full rebind that notifyDataSetChanged gives.
        if (mSelectedItemsIds.size() > 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (!arrayList.get(position).isImage()) {
            holder.imageViewPlay.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewPlay.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragmentItemClickListener != null) {
                    // Passes the position captured at bind time. The full rebinds after each
                    // selection or data change keep it current.
                    fragmentItemClickListener.onClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (fragmentItemClickListener != null) {
                    fragmentItemClickListener.onLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout._list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setFragmentItemClickListener(FragmentItemClickListener fragmentItemClickListener) {
        this.fragmentItemClickListener = fragmentItemClickListener;
    }

    /**
     * For example, toggling unselected position 3: get(3) is false, so selectView(3, true) adds
     * it. Toggling again deletes it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Selecting puts true for every index from 0 to size-1. Deselecting replaces the array with an
     * empty one.
     */
    public void toggleSelectAll(boolean select) {
        if (select) {
            for (int i = 0; i < arrayList.size(); i++) {
                mSelectedItemsIds.put(i, select);
            }
        } else {
            mSelectedItemsIds = new SparseBooleanArray();
        }
        isSelectAll = select;
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean select) {
        if (select) {
            mSelectedItemsIds.put(position, select);
        } else {
            mSelectedItemsIds.delete(position);
        }

        // Selecting the last unselected item, e.g. the fifth of five, makes the count equal the
        // list size and sets isSelectAll.
        if (arrayList.size() == mSelectedItemsIds.size()) {
            isSelectAll = true;
        }

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the adapter's own array, so callers see later put and delete changes until a clear
     * replaces it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public WAImageModel getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * Clears the held list and refills it in place, so the list object given to the constructor
     * stays the one in use. Passing that same list would empty it before the copy. Selection is
     * reset because old positions no longer match the new items.
     */
    public void updateData(ArrayList<WAImageModel> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the owning fragment to receive the adapter position of a tapped or
     * long-pressed cell.
     */
    public interface FragmentItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

}
