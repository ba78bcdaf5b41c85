/*
 * Looks up loading_view and its tip and back labels under the given root once, in the constructor,
 * so the root must already hold that layout. show hides or shows the whole state, and showBack
 * only the back label. Callers set the tip text through getTipView.
 */
package com.cydero.m95xiu.View;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;

/**
 * The empty/failure state of a page whose layout includes loading_view: a tip over the page and
 * a back label that finishes the activity. It starts hidden.
 */
public class LoadingView implements View.OnClickListener {
	private View stateView;
	private TextView tipView;
	private TextView backView;

	public LoadingView(View root) {
		stateView = root.findViewById(R.id.loading_view);
		tipView = (TextView) stateView.findViewById(R.id.tv_loading_tips);
		backView = (TextView) stateView.findViewById(R.id.tv_loading_back);
		backView.setOnClickListener(this);
	}

	public void show(boolean shown) {
		// GONE rather than INVISIBLE, so the hidden state takes no space in the page.
		stateView.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public void showBack(boolean shown) {
		backView.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public TextView getTipView() {
		return tipView;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		// Only an Activity context is finished; with any other context the tap does nothing.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
