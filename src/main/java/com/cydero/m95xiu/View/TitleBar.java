/*
 * Finds the back, title and right-hand labels in the activity's view tree, so it must be built
 * after setContentView with a layout that includes title_bar. Only the back label gets this
 * listener, and its tap finishes the activity. Callers reach the right-hand label through
 * getRightView to set its text and action.
 */
package com.cydero.m95xiu.View;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * The bar at the top of a screen whose layout includes title_bar: a back label that finishes the
 * activity, the page title, and a right-hand action that callers fill in.
 */
public class TitleBar implements View.OnClickListener {
	private Activity activity;
	private TextView backView;
	private TextView titleView;
	private TextView rightView;

	public TitleBar(Activity activity) {
		this.activity = activity;
		backView = (TextView) activity.findViewById(R.id.back_tv);
		titleView = (TextView) activity.findViewById(R.id.tv_bar_title);
		rightView = (TextView) activity.findViewById(R.id.tv_send_dynamic);
		backView.setOnClickListener(this);
	}

	/**
	 * @param back  text of the back label, usually the name of the screen it returns to
	 * @param title the page title
	 */
	public void setTitle(String back, String title) {
		backView.setText(back);
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	public TextView getBackView() {
		return backView;
	}

	public TextView getRightView() {
		return rightView;
	}
}
