/*
 * Both constructors inflate move_item_view into this view and keep its four child views. setItem
 * fills the icon and the name. The getters hand out the subtitle and "go" texts, so callers set
 * and show them directly.
 */
package com.cj.xinhai.show.pay.aa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * Menu row that leads somewhere: an icon, a name, an optional subtitle under the name and a
 * "go" text on the right. The subtitle starts hidden.
 */
public class MoveItemView extends FrameLayout {

	private ImageView iconView;
	private TextView nameView;
	private TextView subtitleView;
	private TextView goView;

	public MoveItemView(Context context) {
		super(context);
		initView(context);
	}

	public MoveItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// With this as root, inflate attaches the layout to this FrameLayout and returns it, so
		// the lookups below search the inflated children.
		View view = inflate(context, R.layout.move_item_view, this);
		iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
		nameView = (TextView) view.findViewById(R.id.tv_item_name);
		subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
		goView = (TextView) view.findViewById(R.id.tv_go);
	}

	/**
	 * icon is a drawable resource id, passed to setImageResource.
	 */
	public void setItem(int icon, String name) {
		iconView.setImageResource(icon);
		nameView.setText(name);
	}

	public TextView getTv_subtitle() {
		return subtitleView;
	}

	public TextView getTv_go() {
		return goView;
	}
}
