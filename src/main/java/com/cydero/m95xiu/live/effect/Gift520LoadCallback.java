/*
 * Builds the whole 520 gift effect in the container once its icon bitmap has loaded. On success it
 * starts a full-screen frame-animated background and adds a caption layer. It schedules
 * Gift520StartRunnable 2.8 s later to reveal the inflated 520 layout, and hands one icon view per
 * vertical position to GiftNumAnimator. Gift520DismissCallback receives the end of that animation
 * and schedules teardown through GiftNumStopRunnable. A null bitmap empties the container and
 * moves straight on to the next queued gift.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * 520加载完成回调.
 * 
 */
class Gift520LoadCallback implements ImageLoader.ImageCallback {
    
	/**
	 * Controller whose handler runs the delayed steps and whose playNext ends the effect;
	 * Gift520DismissCallback reaches it through parent.
	 */
	final GiftAnimController manager;
	private final Activity activity;
	private final ViewGroup container;
	private final GiftInfo gift;
    
    Gift520LoadCallback(GiftAnimController manager, Activity activity, ViewGroup container,
                        GiftInfo gift) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.gift = gift;
    }
    
    @Override
    public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bitmap) {
        if (bitmap != null) {
            
            
            ImageView giftBg = new ImageView(activity);
            giftBg.setBackgroundResource(R.anim.anim_medal_bg);
            giftBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(giftBg);
            // The cast holds only if the background resource is an animation-list. The same
            // drawable goes to the dismiss callback, so the stop runnable can halt it later.
            final AnimationDrawable startAnim = (AnimationDrawable)giftBg.getBackground();
            startAnim.start();
            
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, (int) activity.getResources().getDimension(R.dimen.gift520_tween_margin),
                    0, 0);
            RelativeLayout tweenLayout = new RelativeLayout(activity);
            tweenLayout.setLayoutParams(containerParams);
            container.addView(tweenLayout);
            // Inflated with no parent, so the XML root's layout params are not applied. It is
            // added to the container after the icon views, which places it above them in drawing
            // order.
            final View v = LayoutInflater.from(activity).inflate(R.layout.anim_520, null);
            final RelativeLayout rl_anim_520_root = (RelativeLayout)v.findViewById(R.id.rl_anim_520_root);
            // Posted 2800 ms ahead. The runnable makes rl_anim_520_root visible and scales it up,
            // loads the sender avatar and starts the star animation; with a null handler none of
            // that happens.
            if (manager.handler != null) {
                manager.handler.postDelayed(new Gift520StartRunnable(this, rl_anim_520_root, v, activity, gift), 2800);
            }
            GiftAnimUtils.addGiftText(activity, tweenLayout, params, gift.text);
            
            
            int[] startPosX = GiftResources.get520StartPosX(activity);
            int[] movePosY = GiftResources.get520MovePosY(activity);
            int[] animRid = GiftResources.gift520AnimRid;
            int[] endRid = GiftResources.gift520EndRid;
            // The array is sized by movePosY, so the number of flying icons equals the number of
            // vertical positions GiftResources supplies for 520.
            ImageView[] giftViews = new ImageView[movePosY.length];
            // One 15 dp square LayoutParams instance is shared by every icon view.
            ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(
                    ToastUtil.dpToPx(15.0F),
                    ToastUtil.dpToPx(15.0F));
            for (int i = 0; i < movePosY.length; i++) {
                ImageView imgView = new ImageView(activity);
                imgView.setImageBitmap(bitmap);
                imgView.setLayoutParams(imgParams);
                container.addView(imgView);
                giftViews[i] = imgView;
            }
            container.addView(v);
            
            // The animator instance is not stored. The end listener is what later triggers
            // teardown 11 s after the icons finish.
            new GiftNumAnimator(activity, manager.handler, 1, giftViews,
                    animRid, startPosX, endRid, movePosY,
                    new Gift520DismissCallback(this, container, startAnim));
        } else {
            // 失败清空动画
            if (container != null) {
                container.removeAllViews();
            }
            // Runs with no delay, so a failed image load moves on to the next gift at once.
            manager.playNext();
        }
    }
    
    
}
