/*
 * Caches the views of one RecyclerView item, so binding the image, play icon, check mark and
 * checkbox needs no repeated lookups.
 */
package com.zendetro.statussaverforwhatsapp;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
	public ImageView imageView;
	public ImageView imageViewPlay;
	public View imageViewCheck;
	public View itemView;
	public AppCompatCheckBox checkBox;

	public ItemViewHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
		// Any ID missing from the inflated layout leaves its field null.
		imageView = itemView.findViewById(R.id.imageView_wa_image);
		imageViewCheck = itemView.findViewById(R.id.imageView_wa_checked);
		imageViewPlay = itemView.findViewById(R.id.imageView_wa_play);
		checkBox = itemView.findViewById(R.id.cb_select_item);
	}
}
