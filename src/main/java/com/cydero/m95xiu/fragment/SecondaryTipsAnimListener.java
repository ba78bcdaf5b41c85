/*
 * Runs the fading avatar carousel on FindFragment's wealthItem. When the fade-out ends, it moves
 * to the next URL in tips, loads it into the item's tips image, and starts a two-second fade-in
 * whose listener holds this listener and the shared fadeOut. The cycle stops once wealthItem is
 * null.
 */
package com.cydero.m95xiu.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;

import java.util.List;

class SecondaryTipsAnimListener implements Animation.AnimationListener {

	final FindFragment owner;

	private final List tips;

	private final AlphaAnimation fadeOut;

	SecondaryTipsAnimListener(FindFragment findFragment, List list, AlphaAnimation fadeOut) {
		this.owner = findFragment;
		this.tips = list;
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
		// The index wraps to 0 at the end of the list: with 3 URLs, index 2 becomes 3 and then 0.
		if (this.owner.wealthItem != null) {
			this.owner.wealthIndex = this.owner.wealthIndex + 1;
			this.owner.wealthIndex = this.owner.wealthIndex >= tips.size() ? 0 : this.owner.wealthIndex;
			ImageLoader.displayImage(this.owner.activity, (String) tips.get(this.owner.wealthIndex),
					this.owner.wealthItem.getIv_tips(), R.drawable.img_user_icon);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(2000);
			// The fade-in's listener gets this listener and fadeOut, which keeps the cycle going.
			alphaAnimation.setAnimationListener(new SecondaryTipsFadeListener(this, fadeOut));
			if (this.owner.wealthItem != null) {
				this.owner.wealthItem.getIv_tips().startAnimation(alphaAnimation);
			}
		}
	}
}
