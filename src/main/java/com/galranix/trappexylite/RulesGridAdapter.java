/*
 * Feeds the rules screen a fixed list of nine help images. The position in the array is both the
 * item and its id, and every cell is a plain, non-clickable image.
 */
package com.galranix.trappexylite;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

class RulesGridAdapter implements ListAdapter {
	final GameRulesActivity activity;

	/**
	 * Set only in the constructor, so the list and its order never change afterwards. That is why
	 * hasStableIds can return true and the observer methods can keep nothing.
	 */
	private int[] imageIds;

	public RulesGridAdapter(GameRulesActivity activity) {
		this.activity = activity;

		imageIds = new int[] { R.drawable.help_endgame, R.drawable.help_dropbait, R.drawable.help_scoring,
				R.drawable.help_squirrel, R.drawable.help_guards, R.drawable.help_mapscreen, R.drawable.help_maps,
				R.drawable.help_monkey, R.drawable.help_start };
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false here and in isEnabled makes every image display-only, so no cell reacts
		// to taps.
		return false;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return imageIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the index. For example, position 2 has id 2 and shows help_scoring.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call. convertView is never reused, so scrolling
		// creates views again.
		ImageView image = new ImageView(activity);
		image.setImageResource((Integer) getItem(position));
		return image;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return (imageIds.length == 0);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

}
