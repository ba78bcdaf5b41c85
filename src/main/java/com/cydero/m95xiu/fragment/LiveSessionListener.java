/*
 * Turns the live session result into the state of LiveMainFragment's guide icon; msg is not used.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;

import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * Shows the guide icon, pulsing, while the live session's guide is due, and hides it otherwise.
 */
class LiveSessionListener implements AnimEndListener {
	final LiveMainFragment fragment;

	LiveSessionListener(LiveMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean due, String msg) {
		if (due) {
			fragment.guideIcon.setVisibility(View.VISIBLE);
			// An icon already pulsing keeps its animation, so repeated due results do not restart
			// it.
			if (fragment.guideIcon.getAnimation() == null) {
				fragment.guideIcon.setAnimation(fragment.createPulseAnimation());
			}
		} else {
			fragment.guideIcon.clearAnimation();
			fragment.guideIcon.setVisibility(View.GONE);
		}
	}
}
