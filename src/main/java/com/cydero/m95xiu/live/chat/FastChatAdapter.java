/*
 * Shows at most four text entries from the caller's list, each in item_fast_chat's text view. Each
 * row gets a top, center or bottom background chosen by its position among the shown rows.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;

import java.util.List;

public class FastChatAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private ViewHolder holder;
	
	public FastChatAdapter(Context context, List list) {
		this.context = context;
		items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and a longer list shows only its first four entries, so the
		// bottom background lands on position 3 at most.
		return items == null ? 0:Math.min(items.size(), 4);
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		public TextView talker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row caches its text view in a ViewHolder kept as the row's tag; a recycled row
		// reads the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fast_chat, null);
			holder.talker = (TextView) convertView
					.findViewById(R.id.tv_item_talker);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The background depends on position: top, then center, and bottom for the last shown row.
		if (position == 0)
			holder.talker
					.setBackgroundResource(R.drawable.list_item_selector_top);
		else if (position == getCount() - 1)
			holder.talker
					.setBackgroundResource(R.drawable.list_item_selector_bottom);
		else
			holder.talker
					.setBackgroundResource(R.drawable.list_item_selector_center);

		// Entries must be CharSequence. SPANNABLE stores the text as a Spannable, so its spans can
		// change after it is set.
		holder.talker.setText((CharSequence) items.get(position),
				TextView.BufferType.SPANNABLE);

		return convertView;
	}

}
