/*
 * Feeds a list view from the receiver list it was given, one text row per AudienceUser. The list
 * is kept by reference, not copied, so the caller's changes show after notifyDataSetChanged. Rows
 * reuse the convertView passed in and only inflate when none is given.
 */
package com.cydero.m95xiu.live.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.bean.AudienceUser;

import java.util.List;

/**
 * The gift bar's receiver popup: one row per recent receiver, in list order, the anchor (the
 * self user id) marked as such.
 */
public class ReceiverAdapter extends BaseAdapter {

    private Context context;
    private List receivers;
    private int selfUserId;

    public ReceiverAdapter(Context context, List receivers, int selfUserId) {
        this.context = context;
        this.receivers = receivers;
        this.selfUserId = selfUserId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView still read the
        // list directly and rely on getCount to keep positions in range.
        return receivers == null ? 0 : receivers.size();
    }

    @Override
    public Object getItem(int position) {
        return receivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_talker_item, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_item_talker);
        AudienceUser user = (AudienceUser) receivers.get(position);
        // Only an exact match with selfUserId gets the "主播 " prefix. For example, with selfUserId
        // 7, user 7 named A shows "主播 A", and every other user shows just the nickname.
        nameView.setText(user.getId() == selfUserId ? "主播 " + user.getNickname() : user.getNickname());
        return convertView;
    }
}
