/*
 * Shows a list of strings as rows and gives the first row a top background, the last row a bottom
 * one and all others a center one, so the backgrounds stack as one group. Child views are cached
 * in a TalkerViewHolder kept as each row's tag.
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

public class TalkerAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private TalkerViewHolder holder;

    public TalkerAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 instead of an item.
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new TalkerViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_talker_item, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_item_talker);
            convertView.setTag(holder);
        } else {
            holder = (TalkerViewHolder) convertView.getTag();
        }

        // Position 0 is checked first, so a one-item list gets only the top background; three
        // items get top, center and bottom.
        if (position == 0) {
            holder.textView
                    .setBackgroundResource(R.drawable.list_item_selector_top);
        } else if (position == items.size() - 1) {
            holder.textView
                    .setBackgroundResource(R.drawable.list_item_selector_bottom);
        } else {
            holder.textView
                    .setBackgroundResource(R.drawable.list_item_selector_center);
        }
        // Every item must be a CharSequence such as a String, or the cast throws
        // ClassCastException.
        holder.textView.setText((CharSequence) items.get(position));
        return convertView;
    }

    public class TalkerViewHolder {
        public TextView textView;
    }

}
