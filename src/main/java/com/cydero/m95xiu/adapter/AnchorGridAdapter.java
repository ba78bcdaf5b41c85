/*
 * Adapts a list of LiveCategory objects to centred TextView cells. A recycled cell is reused and
 * only its text and colour are reset. Each category's selected flag picks one of two colour
 * resources, so the highlight changes when the flags change and the grid is redrawn.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.LiveCategory;

import java.util.List;

/**
 * The live hall's channels in the more-channels grid, one name a cell; the channel on show is
 * drawn in the selected colour.
 */
public class AnchorGridAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public AnchorGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, 24 above and below, so the cell height on screen depends
			// on density.
			view.setPadding(0, 24, 0, 24);
		}
		// Every item must be a LiveCategory; anything else fails the cast.
		LiveCategory category = (LiveCategory) items.get(position);
		view.setText(category.getName());
		view.setTextColor(context.getResources().getColor(category.isSelected()
				? R.color.live_fragment_title_color_selected : R.color.live_fragment_title_color_narmal));
		return view;
	}
}
