/*
 * Keeps the wealth tip's fade cycle going: each fade-in's end restarts the shared fade-out on the
 * wealth item's tip image.
 */
package com.cydero.m95xiu.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * When the wealth tip's next avatar has faded in, the fade-out starts again; its end shows the
 * avatar after, so the avatars take turns.
 */
class SecondaryTipsFadeListener implements Animation.AnimationListener {

	final SecondaryTipsAnimListener listener;

	/**
	 * The same AlphaAnimation object is restarted each time rather than a new one built.
	 */
	private final AlphaAnimation fadeOut;

	SecondaryTipsFadeListener(SecondaryTipsAnimListener listener, AlphaAnimation fadeOut) {
		this.listener = listener;
		this.fadeOut = fadeOut;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When wealthItem is null nothing restarts, so the cycle stops there.
		if (listener.owner.wealthItem != null) {
			listener.owner.wealthItem.getIv_tips().startAnimation(fadeOut);
		}
	}
}
