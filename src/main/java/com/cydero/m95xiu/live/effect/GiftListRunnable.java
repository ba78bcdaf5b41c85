/*
 * Shows a gift as a frame animation built from the loaded gift list. A centred vertical
 * LinearLayout stacks an image view for the frames, an optional count badge and the caption, and
 * is added to the container before GiftUtils builds the frames. On success the animation starts
 * and GiftNumStopRunnable is posted after the duration for the gift's animType. On failure the
 * container is emptied and the queue advances.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.live.gift.effect.tween.GiftAnimUtils;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.List;

/**
 * 展示礼物帧动画.
 * 
 */
class GiftListRunnable implements Runnable {
    
	final GiftListCallback parent;
	private final Activity activity;
	private final GiftInfo gift;
	private final ViewGroup container;
	private final int giftId;
	private final List gifts;
    
    GiftListRunnable(GiftListCallback parent, Activity activity, GiftInfo gift, ViewGroup container,
                     int giftId, List gifts) {
        this.parent = parent;
        this.activity = activity;
        this.gift = gift;
        this.container = container;
        this.giftId = giftId;
        this.gifts = gifts;
    }
    
    @Override
    public void run() {
        // Full width with wrap height and centre gravity places the column in the middle of the
        // container.
        FrameLayout.LayoutParams tweenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tweenParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same params object is reused for the caption below, so the image and the text share
        // centre gravity and wrap sizing.
        params.gravity = Gravity.CENTER;
        LinearLayout tweenLayout = new LinearLayout(activity);
        tweenLayout.setLayoutParams(tweenParams);
        tweenLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imgView = new ImageView(activity);
        imgView.setId(454643);
        imgView.setLayoutParams(params);
        tweenLayout.addView(imgView);
        
        // Only counts above 4 get a badge. Only 5 and 10 have a badge animation assigned; other
        // counts keep an empty badge.
        if (gift.count > 4) {
            ImageView bgView = new ImageView(activity);
            LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams(
                    ToastUtil.dpToPx(100.0F),
                    ToastUtil.dpToPx(43.0F));
            numParams.gravity = Gravity.CENTER;
            bgView.setLayoutParams(numParams);
            if (gift.count == 5) {
                bgView.setBackgroundResource(R.anim.anim_one_num_five);
            } else if (gift.count == 10) {
                bgView.setBackgroundResource(R.anim.anim_one_num_ten);
            }
            tweenLayout.addView(bgView);
            // Only counts 5 and 10 set a background, so only they reach the cast, which needs
            // those resources to be animation-lists.
            if (bgView.getBackground() != null) {
                ((AnimationDrawable) bgView.getBackground()).start();
            }
        }
        GiftAnimUtils.addGiftText(activity, tweenLayout, params, gift.text);
        // The column is attached before the frames exist, so on failure removeAllViews also drops
        // the badge and caption.
        container.addView(tweenLayout);
        
        // A null result means no frame animation could be built from the gift list.
        final AnimationDrawable anim = GiftAnimUtils.createFrameAnim(activity, giftId, gifts);
        if (anim == null) {
            // 失败清空动画
            if (container != null) {
                container.removeAllViews();
            }
            parent.manager.playNext();
        } else {
            imgView.setImageDrawable(anim);
            anim.start();
            if (parent.manager.handler != null) {
                // The stop runnable halts this same drawable, empties the container and calls
                // playNext, so the effect lasts getAnimDuration(animType).
                parent.manager.handler.postDelayed(
                        new GiftNumStopRunnable(parent.manager, anim, container),
                        GiftAnimUtils.getAnimDuration(gift.animType));
            }
        }
    }
    
    
}
