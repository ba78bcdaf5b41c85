/*
 * Builds the ten-gift effect after its icon bitmap loads. A full-size RelativeLayout carries the
 * caption, centred horizontally below a top margin. One icon view is then added per vertical
 * position from the love tables in GiftResources and animated by GiftNumAnimator. Its end goes to
 * TenGiftDismissCallback for delayed teardown. A null bitmap empties the container and plays the
 * next gift.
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
 * 礼物图片加载完成回调.
 * 
 */
class TenGiftLoadCallback implements ImageLoader.ImageCallback {
    
	/**
	 * Controller that supplies the handler for GiftNumAnimator and the delayed teardown, and
	 * playNext for the failure path.
	 */
	final GiftAnimController manager;
	private final Activity activity;
	private final ViewGroup container;
	private final GiftInfo gift;
    
    TenGiftLoadCallback(GiftAnimController manager, Activity activity, ViewGroup container,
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
            params.setMargins(0, (int) activity.getResources().getDimension(R.dimen.ten_gift_tween_margin),
                    0, 0);
            RelativeLayout tweenLayout = new RelativeLayout(activity);
            tweenLayout.setLayoutParams(containerParams);
            // The caption layer is added before the icon views, so the icons draw on top of the
            // text.
            container.addView(tweenLayout);
            GiftAnimUtils.addGiftText(activity, tweenLayout, params, gift.text);
            
            // The four arrays go to GiftNumAnimator side by side, but only movePosY decides how
            // many icon views exist.
            int[] startPosX =GiftResources.getLoveStartPosX(activity);
            int[] movePosY = GiftResources.getLoveMovePosY(activity);
            int[] animRid = GiftResources.loveAnimRid;
            int[] endRid = GiftResources.loveEndRid;
            ImageView[] giftViews = new ImageView[movePosY.length];
            // Read as a dp count and converted once; the square params are shared by all icons.
            int imgSize = activity.getResources().getInteger(R.integer.love_gift_size);
            ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(
                    ToastUtil.dpToPx(imgSize),
                    ToastUtil.dpToPx(imgSize));
            
            for (int i = 0; i < movePosY.length; i++) {
                ImageView imgView = new ImageView(activity);
                imgView.setImageBitmap(bitmap);
                imgView.setLayoutParams(imgParams);
                container.addView(imgView);
                giftViews[i] = imgView ;
            }
            // The animator object is not kept, so only TenGiftDismissCallback carries the flow
            // forward once the icons finish.
            new GiftNumAnimator(activity, manager.handler, 15, giftViews,
                    animRid, startPosX, endRid, movePosY,
                    new TenGiftDismissCallback(this, container));
        } else {
            // 失败清空动画
            if (container != null) {
                container.removeAllViews();
            }
            // Failure bypasses TenGiftDismissCallback, so teardown happens at once rather than 5 s
            // after the animation.
            manager.playNext();
        }
    }
    
   
}
