/*
 * Binds a list of FamilyInfo to rows showing rank, family name and reputation. The rank comes from
 * the row position, not from the family data.
 */
package com.cydero.m95xiu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.bean.FamilyInfo;

import java.util.List;

/** The families of a reputation chart: rank, name and reputation. */
public class ReputationChartsAdapter extends BaseAdapter {
	private Activity activity;
	private List items;

	public ReputationChartsAdapter(Activity activity, List items) {
		this.activity = activity;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.reputation_charts_item, null);
		}
		FamilyInfo family = (FamilyInfo) items.get(position);
		((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_family_name)).setText(family.getFamilyName());
		((TextView) convertView.findViewById(R.id.tv_reputation)).setText("声望：" + family.getReputation());
		return convertView;
	}
}
