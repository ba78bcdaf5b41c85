/*
 * Builds the gift animation for counts 20 to 49 once the gift image has loaded. A full-size
 * RelativeLayout with the sender's name goes into the container, followed by one copy of the
 * bitmap for each start point. The views, the handler and the start and end points go to a
 * GiftNumAnimator along with a PierceGiftDismissCallback. With no bitmap, the container is cleared
 * and playNext is called instead.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.gift.effect.tween.GiftAnimUtils;
import com.cydero.m95xiu.live.gift.effect.tween.GiftNumAnimator;
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.live.res.GiftResources;
import com.cydero.m95xiu.util.ToastUtil;

class PierceBitmapCallback implements ImageLoader.ImageCallback {
	final GiftAnimController controller;
	private final Activity activity;
	private final ViewGroup container;
	private final GiftInfo giftInfo;

	PierceBitmapCallback(GiftAnimController controller,
						 Activity activity, ViewGroup container, GiftInfo giftInfo) {
		this.controller = controller;
		this.activity = activity;
		this.container = container;
		this.giftInfo = giftInfo;
	}

	@Override
	public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bmp) {
		int i;

		// Only the bitmap decides success; isInMemory is ignored. With no bitmap the container is
		// cleared and the queue advances.
		if (bmp != null) {
			// flp makes the caption layout fill the container; lp centres the caption horizontally
			// below a top margin taken from resources.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			flp.gravity = Gravity.CENTER;

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			lp.setMargins(
					0,
					(int) (activity.getResources()
							.getDimension(R.dimen.arrow_gift_tween_margin)),
					0, 0);
			RelativeLayout rll = new RelativeLayout(activity);
			rll.setLayoutParams(flp);
			// The caption layout is added before the gift views, so the images are drawn over it.
			container.addView(rll);
			GiftAnimUtils.addGiftText(activity, rll, lp, giftInfo.userName);

			int[] startPosX = GiftResources.getStartPointsX(activity);
			int[] startPosY = GiftResources.getStartPointsY(activity);

			// A size in dp, converted to pixels for each view's width and height.
			final int giftSize = activity.getResources().getInteger(R.integer.pierce_heart_gift_size);
			// The end points are shared static arrays, while the start points are looked up with
			// the activity.
			int[] giftX = GiftResources.END_POINTS_X;
			int[] giftY = GiftResources.END_POINTS_Y;
			// One view is made for each Y start point, and startPosX supplies the matching X
			// starts.
			ImageView[] giftViews = new ImageView[startPosY.length];
			// One LayoutParams object is shared by all the gift views.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ToastUtil.dpToPx(giftSize), ToastUtil.dpToPx(giftSize));
			// Example: four Y start points give four views, each added straight to container
			// rather than to rll.
			for (i = 0; i < startPosY.length; i++) {
				final ImageView iv = new ImageView(activity);
				iv.setImageBitmap(bmp);
				iv.setLayoutParams(params);
				container.addView(iv);

				giftViews[i] = iv;
			}

			// PierceGiftDismissCallback is handed over for the end of the animation.
			new GiftNumAnimator(activity,
					controller.handler, 20, giftViews, giftX, startPosX, giftY,
					startPosY, new PierceGiftDismissCallback(this, container));

		} else {
			if (container != null)
				container.removeAllViews();
			// Advancing here keeps the queue moving when the image could not be loaded.
			controller.playNext();
		}
	}
}
