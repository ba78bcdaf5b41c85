/*
 * Adapts a list of AnchorInfo to rows that show the avatar, nickname and a living or not-living
 * label. An optional header View takes row 0 and shifts every list index by headRows. The header
 * and the user rows are separate view types, so they are never recycled into each other.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.model.AnchorInfo;

import java.util.List;

/**
 * Users (AnchorInfo) with avatar, name and whether they are live: the anchors a user follows under the
 * mine tab's header, which is then row 0, or a user's fans, with no header.
 */
public class AttentionAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private View headView;
	private int headRows;

	/** headView null: no header row. */
	public AttentionAdapter(Context context, List items, View headView) {
		this.context = context;
		this.items = items;
		this.headView = headView;
		// headRows is 0 or 1. With a header, position 3 shows items.get(2); without one, it shows
		// items.get(3).
		headRows = headView == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return items.size() + headRows;
	}

	@Override
	public Object getItem(int position) {
		return position < headRows ? headView : items.get(position - headRows);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, 0 for the header and 1 for user rows, so a convertView passed in for a user
		// row is always an inflated item_attention row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < headRows ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < headRows) {
			// Returns the same header instance every time; it is never inflated or rebound.
			return headView;
		}
		if (convertView == null) {
			// Inflated with no parent, so the layout params on the root of item_attention are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attention, null);
		}
		AnchorInfo user = (AnchorInfo) items.get(position - headRows);
		ImageLoader.displayImage(context, user.headUrl, (ImageView) convertView.findViewById(R.id.iv_attention_head),
				R.drawable.img_user_icon);
		((TextView) convertView.findViewById(R.id.tv_attention_name)).setText(user.nickName);
		((TextView) convertView.findViewById(R.id.tv_attention_state)).setText(user.isLiving ? "直播中" : "未开播");
		return convertView;
	}
}
