/*
 * Builds the 999 gift effect once its icon bitmap has loaded. It inflates the 999 layout into the
 * container, hides the two avatar frames and the heart image, and loads the sender and target
 * avatars. It then schedules Gift999MoveRunnable at 1300 ms to slide the avatars and add the
 * caption, and HeartFishRunnable at 7300 ms. Icon views, one per vertical position, go to
 * GiftNumAnimator, whose end is reported to DelayedClearCallback. A null bitmap empties the
 * container and advances the queue.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.live.gift.effect.tween.GiftNumAnimator;
import com.cydero.m95xiu.live.res.GiftResources;
import com.cydero.m95xiu.util.ToastUtil;

class Gift999LoadCallback implements ImageLoader.ImageCallback {

	/**
	 * Controller whose handler runs the delayed steps; the runnables and DelayedClearCallback
	 * receive this callback as parent.
	 */
	final GiftAnimController manager;
    private final Activity activity;
    private final ViewGroup container;
    private final GiftInfo gift;

    Gift999LoadCallback(GiftAnimController manager, Activity activity, ViewGroup container,
                        GiftInfo gift) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.gift = gift;
    }

    @Override
    public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bitmap) {
        if (bitmap != null) {
            // The caption params are only built here. Gift999MoveRunnable adds the caption itself,
            // so the text appears 1300 ms in, together with the avatar movement.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, (int) activity.getResources().getDimension(R.dimen.gift999_tween_margin), 0, 0);
            View animLayout = LayoutInflater.from(activity).inflate(R.layout.anim_999, null);
            container.addView(animLayout);

            final FrameLayout flLeftHeadAnim = (FrameLayout) animLayout.findViewById(R.id.fl_left_head_anim);
            final FrameLayout flRightHeadAnim = (FrameLayout) animLayout.findViewById(R.id.fl_right_head_anim);

            ImageView iv_head_left = (ImageView) animLayout.findViewById(R.id.iv_head_left_img);
            ImageView iv_head_right = (ImageView) animLayout.findViewById(R.id.iv_head_right_img);

            ImageView iv_heart_fish = (ImageView)animLayout.findViewById(R.id.iv_heart_fish);
            // The avatar frames stay hidden until Gift999MoveRunnable makes them visible, and the
            // heart image is handed to HeartFishRunnable while still hidden.
            iv_heart_fish.setVisibility(View.GONE);
            flLeftHeadAnim.setVisibility(View.GONE);
            flRightHeadAnim.setVisibility(View.GONE);
            ImageLoader.displayImage(activity, gift.userHeadUrl, iv_head_left, R.drawable.img_user_icon);
            ImageLoader.displayImage(activity, gift.targetHeadUrl, iv_head_right, R.drawable.img_user_icon);

            // When the handler is null both posts are skipped, and then neither the avatars nor
            // the caption are ever shown.
            if (manager.handler != null) {
                manager.handler.postDelayed(new Gift999MoveRunnable(this, flLeftHeadAnim, flRightHeadAnim, activity,
                        animLayout, params, gift), 1300);
            }

            if (manager.handler != null) {
                manager.handler.postDelayed(new HeartFishRunnable(this, iv_heart_fish), 7300);
            }

            int[] startPosX = GiftResources.get999StartPosX(activity);
            int[] movePosY = GiftResources.get999MovePosY(activity);
            int[] animRid = GiftResources.gift999AnimRid;
            int[] endRid = GiftResources.gift999EndRid;
            ImageView[] giftViews = new ImageView[movePosY.length];
            ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(
                    ToastUtil.dpToPx(15.0F),
                    ToastUtil.dpToPx(15.0F));

            // Icon views are added after animLayout, so they draw above it.
            for (int i = 0; i < movePosY.length; i++) {
                ImageView imgView = new ImageView(activity);
                imgView.setImageBitmap(bitmap);
                imgView.setLayoutParams(imgParams);
                container.addView(imgView);
                giftViews[i] = imgView;
            }

            // No background drawable is passed on here; DelayedClearCallback gets only this
            // callback and the container.
            new GiftNumAnimator(activity, manager.handler, 1, giftViews,
                    animRid, startPosX, endRid, movePosY,
                    new DelayedClearCallback(this, container));
        } else {
            // 失败清空动画
            if (container != null) {
                container.removeAllViews();
            }
            // Failure skips every delayed step and goes straight to the next gift.
            manager.playNext();
        }
    }
}
