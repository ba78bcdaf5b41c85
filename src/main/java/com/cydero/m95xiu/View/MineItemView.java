/*
 * Shows one row of the user's page: it inflates mine_item_view into itself and keeps its icon,
 * tip, tip-selector, arrow and name views. setItem fills the icon and label, setGoListener makes
 * only the arrow clickable, and the getters let callers change the children directly.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;

public class MineItemView extends FrameLayout {

	private ImageView iconView;
	private ImageView tipsView;
	private ImageView tipsSelectorView;
	private ImageView goView;
	private TextView nameView;
	private Context context;

	public MineItemView(Context context) {
		super(context);
		initView(context);
	}

	public MineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MineItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View view = inflate(context, R.layout.mine_item_view, this);
		iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
		tipsView = (ImageView) view.findViewById(R.id.iv_tips);
		tipsSelectorView = (ImageView) view.findViewById(R.id.iv_tips_selector);
		goView = (ImageView) view.findViewById(R.id.iv_go);
		nameView = (TextView) view.findViewById(R.id.tv_item_name);
	}

	/**
	 * icon must be a drawable resource id; the name replaces any earlier label.
	 */
	public void setItem(int icon, String name) {
		iconView.setImageResource(icon);
		nameView.setText(name);
	}

	/**
	 * Only the arrow view gets this listener; taps elsewhere on the row reach whatever listener is
	 * set on the row itself.
	 */
	public void setGoListener(View.OnClickListener onClickListener) {
		goView.setOnClickListener(onClickListener);
	}

	public ImageView getIv_tips() {
		return tipsView;
	}

	public ImageView getIv_item_icon() {
		return iconView;
	}

	public ImageView getIv_tips_selector() {
		return tipsSelectorView;
	}

	public ImageView getIv_go() {
		return goView;
	}

	public TextView getTv_item_name() {
		return nameView;
	}

}
