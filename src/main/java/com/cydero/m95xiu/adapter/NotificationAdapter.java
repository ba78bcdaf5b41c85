/*
 * Binds a list of NewsItem to rows showing the title, the content and an unread badge. The badge
 * is hidden when the count is 0 or less. Rows are recycled and rebound each time.
 */
package com.cydero.m95xiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.NewsItem;

import java.util.List;

/**
 * The notification categories: title, latest notice, and the unread count while there is one.
 */
public class NotificationAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public NotificationAdapter(Context context, List items) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, null);
		}
		NewsItem item = (NewsItem) items.get(position);
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_news_content)).setText(item.getContent());
		TextView unreadView = (TextView) convertView.findViewById(R.id.tv_news_unread);
		// The count is set even when it is zero or less, and the visibility is reset on every
		// bind. A reused row therefore never keeps the previous row's badge; a count of 3 shows
		// "3", and 0 hides it.
		unreadView.setText(String.valueOf(item.getUnreadCount()));
		unreadView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
