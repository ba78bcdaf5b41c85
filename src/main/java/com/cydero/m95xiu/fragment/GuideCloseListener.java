/*
 * Closes the first-launch guide overlay that LiveMainFragment put in a window; the window manager
 * and the overlay view are passed in at construction.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;
import android.view.WindowManager;

/**
 * The first launch's guide: its start button removes the overlay.
 */
class GuideCloseListener implements View.OnClickListener {
	final LiveMainFragment fragment;
	private final WindowManager windowManager;
	/**
	 * Must be the exact view object that was added to windowManager.
	 */
	private final View overlayView;

	GuideCloseListener(LiveMainFragment fragment, WindowManager windowManager, View overlay) {
		this.fragment = fragment;
		this.windowManager = windowManager;
		this.overlayView = overlay;
	}

	@Override
	public void onClick(View v) {
		// removeView throws if the view is no longer attached; then there is nothing to remove.
		try {
			windowManager.removeView(overlayView);
		} catch (Exception e) {
		}
	}
}
