/*
 * Handles a click in the channel popup of LiveMainFragment.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A channel picked in the more-channels popup opens its page and closes the popup.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final LiveMainFragment fragment;

	CategoryItemClickListener(LiveMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup's row position is used as the page index, so the popup's rows must be in the
		// same order as the pager's pages.
		fragment.viewPager.setCurrentItem(position);
		if (fragment.popupWindow != null) {
			fragment.popupWindow.dismiss();
			fragment.popupWindow = null;
		}
	}
}
