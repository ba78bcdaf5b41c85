/*
 * Builds the heart gift effect once its icon bitmap has loaded. It adds a full-size RelativeLayout
 * with the caption pinned near the bottom and creates one icon view per vertical position from
 * GiftResources. It then starts a GiftNumAnimator over them with HeartGiftDismissCallback as the
 * end listener, which later tears the effect down. A null bitmap instead empties the container and
 * moves to the next gift.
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
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.live.gift.effect.tween.GiftAnimUtils;
import com.cydero.m95xiu.live.gift.effect.tween.GiftNumAnimator;
import com.cydero.m95xiu.live.res.GiftResources;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * 心心加载完成回调.
 * 
 */
class HeartGiftLoadCallback implements ImageLoader.ImageCallback {
    
	final GiftAnimController manager;
	private final Activity activity;
	private final ViewGroup container;
	private final GiftInfo gift;

    
    HeartGiftLoadCallback(GiftAnimController manager, Activity activity, ViewGroup container,
                          GiftInfo gift) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.gift = gift;
    }
    
    @Override
    public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bitmap) {
        if (bitmap != null) {
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // This caption aligns to the parent bottom, and the margin lifts it from that edge;
            // the 520 and ten-gift captions hang from the top instead.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.setMargins(0, 0, 0,
                    (int) activity.getResources().getDimension(R.dimen.heart_gift_tween_margin));
            RelativeLayout tweenLayout = new RelativeLayout(activity);
            tweenLayout.setLayoutParams(containerParams);
            container.addView(tweenLayout);
            GiftAnimUtils.addGiftText(activity, tweenLayout, params, gift.text);
            
            int[] startPosX = GiftResources.getHeartStartPosX(activity);
            int[] movePosY = GiftResources.getHeartMovePosY(activity);
            int[] animRid = GiftResources.heartAnimRid;
            int[] endRid = GiftResources.heartEndRid;
            ImageView[] giftViews = new ImageView[movePosY.length];
            // The icon size comes from an integer resource read as dp and converted once, and the
            // square params are shared by all icon views.
            int imgSize = activity.getResources().getInteger(R.integer.heart_gift_size);
            ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(
                    ToastUtil.dpToPx(imgSize),
                    ToastUtil.dpToPx(imgSize));
            
            for (int i = 0; i < movePosY.length; i++) {
                ImageView imgView = new ImageView(activity);
                imgView.setImageBitmap(bitmap);
                // Only the heart icons set adjustViewBounds; the other effects use plain square
                // views.
                imgView.setAdjustViewBounds(true);
                imgView.setLayoutParams(imgParams);
                container.addView(imgView);
                giftViews[i] = imgView;
            }
            
            // The heart and ten-gift effects pass 15 here, where the 520 and 999 effects pass 1.
            new GiftNumAnimator(activity, manager.handler, 15, giftViews,
                    animRid, startPosX, endRid, movePosY,
                    new HeartGiftDismissCallback(this, container));
        } else {
            // 失败清空动画
            if (container != null) {
                container.removeAllViews();
            }
            // On failure no delayed teardown is scheduled; playNext runs at once.
            manager.playNext();
        }
    }
    
    
}
