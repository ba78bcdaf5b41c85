/*
 * Listens to the blink animation that AnchorLevelView's two views share. When it ends, it clears
 * the animation from both views, so neither still holds the finished animation. Start and repeat
 * are ignored.
 */
package com.cydero.m95xiu.live;

import android.view.animation.Animation;

/**
 * Ends the level strip's glow: the glow image and the background bar drop the blink animation they
 * share.
 */
class BlinkAnimationListener implements Animation.AnimationListener {

	final AnchorLevelView owner;
	BlinkAnimationListener(AnchorLevelView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.bgAnimateImage.clearAnimation();
		owner.expBgProgress.clearAnimation();
	}
}
