package com.cydero.m95xiu.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key closes the more-channels popup; other keys pass through.
 */
class PopupKeyListener implements View.OnKeyListener {
	final LiveMainFragment fragment;

	PopupKeyListener(LiveMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
			fragment.popupWindow = null;
			return true;
		}
		return false;
	}
}
