/*
 * Adapts a list of DynamicInfo to rows showing each item's content and comment count under a fixed
 * header at position 0. The header and content rows are separate view types, so recycled rows are
 * always item_dynamic layouts.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.DynamicInfo;

import java.util.List;

/**
 * An anchor's own dynamics (DynamicInfo), under the page's header, which is row 0: each with its
 * text and comment count.
 */
public class FollowAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private View headView;

	public FollowAdapter(Context context, List items, View headView) {
		this.context = context;
		this.items = items;
		this.headView = headView;
	}

	@Override
	public int getCount() {
		// Always one more than the list, for the header, so an empty list still shows the header.
		// Unlike AttentionAdapter, there is no null check on headView.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to the header and position n to items.get(n - 1).
		return position == 0 ? headView : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return headView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, null);
		}
		DynamicInfo dynamic = (DynamicInfo) items.get(position - 1);
		((TextView) convertView.findViewById(R.id.tv_dynamic_content)).setText(dynamic.getContent());
		((TextView) convertView.findViewById(R.id.tv_dynamic_comments)).setText("评论 " + dynamic.getCommentCount());
		return convertView;
	}
}
