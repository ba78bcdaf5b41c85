/*
 * Builds and runs the flight of a free gift icon: a new ImageView is added to the container and
 * moved from the owner's start point to its end point. The horizontal move is linear over 800 ms,
 * while the vertical move accelerates over 700 ms. Both Y values are raised by distances read from
 * integer resources. A FreeGiftFlyEndListener on the set handles the end.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calravik.nine.momo.R;

/**
 * 免费礼物飞行时的动画
 */
class GiftFlyRunnable implements Runnable {
	final FreeGiftAnimQueue owner;
	private final Activity activity;
	private final ViewGroup container;

	GiftFlyRunnable(FreeGiftAnimQueue owner, Activity activity, ViewGroup container) {
		this.owner = owner;
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void run() {

		// Neither translation has a start offset, so both begin together and their offsets add up
		// in the set.
		AnimationSet as = new AnimationSet(activity, null);

		TranslateAnimation translateLaunch = new TranslateAnimation(owner.startPoint[0],
				owner.endPoint[0], 0f, 0f);
		translateLaunch.setDuration(800);
		translateLaunch.setInterpolator(new LinearInterpolator());
		translateLaunch.setFillAfter(true);

		// Example: startPoint[1] of 600 with a start distance of 100 starts the vertical move at Y
		// 500.
		TranslateAnimation translateFly = new TranslateAnimation(0f, 0f,
				owner.startPoint[1]
						- activity
								.getResources()
								.getInteger(R.integer.free_gift_start_distance),
				owner.endPoint[1]
						- activity.getResources().getInteger(
								R.integer.free_gift_end_distance));
		translateFly.setDuration(700);
		translateFly.setInterpolator(new AccelerateInterpolator());
		translateFly.setFillAfter(true);

		as.addAnimation(translateLaunch);
		as.addAnimation(translateFly);
		ImageView iv = new ImageView(activity);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(layoutParams);
		iv.setImageResource(R.drawable.ic_live_free_gift);
		as.setAnimationListener(new FreeGiftFlyEndListener(this, container));
		// Without a container the view is made but never shown and the animation never starts, so
		// the end listener does not run.
		if (container != null) {
			container.addView(iv);
			iv.startAnimation(as);
		}
	}
}
