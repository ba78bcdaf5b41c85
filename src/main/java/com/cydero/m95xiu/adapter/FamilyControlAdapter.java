/*
 * Shows two fixed text rows and handles their taps itself. Each row's position is stored as its
 * tag, and onClick reads it back. Every tap first dismisses the popup, if one was set. Row 1
 * starts founding a family. Row 0 opens FamilyDetailActivity for the current user's family, or
 * shows a toast when there is none.
 */
package com.cydero.m95xiu.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.FamilyDetailActivity;
import com.cydero.m95xiu.model.UserFamily;
import com.cydero.m95xiu.util.FamilyManager;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * The family chart's control popup: the user's own family, and founding one. A tap closes the
 * popup first.
 */
public class FamilyControlAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Row positions are the actions: 0 opens the user's family and 1 founds one.
	 */
	private static final String[] ITEMS = {"我的帮会", "创建帮会"};
	private Activity activity;
	private PopupWindow popupWindow;

	public FamilyControlAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public int getCount() {
		return ITEMS.length;
	}

	@Override
	public Object getItem(int position) {
		return ITEMS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(activity).inflate(R.layout.family_control_item, null);
			// The click listener is set only when a cell is created; a recycled cell keeps it, and
			// the tag set below tells which row it now shows.
			view.setOnClickListener(this);
		}
		view.setText(ITEMS[position]);
		// Must be set on every bind because cells are reused; onClick unboxes it as an Integer.
		view.setTag(position);
		return view;
	}

	@Override
	public void onClick(View v) {
		// setPopupWindow is optional: without it the action still runs and nothing is closed.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if ((Integer) v.getTag() == 1) {
			new FamilyManager(activity).createFamily();
			return;
		}
		UserFamily family = UserManager.getInstance().getUser().getFamilyInfo();
		// A family with an empty id counts as none: the toast shows and nothing opens.
		if (family == null || TextUtils.isEmpty(family.getFamilyId())) {
			ToastUtil.showToast(activity, "你还没有加入帮会");
			return;
		}
		Bundle bundle = new Bundle();
		// FamilyDetailActivity reads the id under the key "family_id".
		bundle.putString("family_id", family.getFamilyId());
		ToastUtil.startActivity(activity, FamilyDetailActivity.class, bundle);
	}
}
