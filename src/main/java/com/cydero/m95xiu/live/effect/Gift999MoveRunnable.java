/*
 * Posted by Gift999LoadCallback 1300 ms into the 999 effect. It shows the left and right avatar
 * frames and slides them toward each other from opposite sides over six seconds. It also starts
 * the layout's background frame animation and adds the gift caption.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.live.gift.effect.tween.GiftAnimUtils;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * 999左右头像移动动画.
 * 
 */
class Gift999MoveRunnable implements Runnable {
    
	final Gift999LoadCallback parent;
	private final FrameLayout leftLayout;
	private final FrameLayout rightLayout;
	private final Activity activity;
	private final View animLayout;
	private final RelativeLayout.LayoutParams captionParams;
	private final GiftInfo gift;
    
    Gift999MoveRunnable(Gift999LoadCallback parent, FrameLayout leftLayout, FrameLayout rightLayout,
                        Activity activity, View animLayout, RelativeLayout.LayoutParams captionParams,
                        GiftInfo gift) {
        this.parent = parent;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.activity = activity;
        this.animLayout = animLayout;
        this.captionParams = captionParams;
        this.gift = gift;
    }

    @Override
    public void run() {
        leftLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        //获得leftview的宽和高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        leftLayout.measure(w, h);

        int width = ToastUtil.getScreenWidth(activity);
        int lw = leftLayout.getMeasuredWidth();
        // Example: a 1080 px screen and a 200 px wide frame give move_x = 540 - 200 = 340.
        int move_x = width/2-lw;

        Log.i("ffff", "move_x:" + move_x);
        // Starts one frame width left of its laid-out spot and ends move_x to the right, for
        // example from -200 to +340. The decelerate interpolator slows it near the end, and
        // fillAfter holds the end position.
        TranslateAnimation leftTa = new TranslateAnimation(-lw, move_x, 0, 0);
        leftTa.setDuration(6000);
        leftTa.setFillAfter(true);
        leftTa.setInterpolator(new DecelerateInterpolator());
        leftLayout.startAnimation(leftTa);

        // Mirrors the left move using the left frame's width, for example from +200 to -340.
        TranslateAnimation rightTa = new TranslateAnimation(lw, -move_x, 0, 0);
        rightTa.setDuration(6000);
        rightTa.setFillAfter(true);
        rightTa.setInterpolator(new DecelerateInterpolator());
        rightLayout.startAnimation(rightTa);



        ImageView iv_anim_bg = (ImageView)animLayout.findViewById(R.id.iv_anim_bg);
        AnimationDrawable bg_anim = (AnimationDrawable)iv_anim_bg.getBackground();
        bg_anim.start();

        // The cast holds only if the inflated 999 layout's root is a RelativeLayout. captionParams
        // are the centred, top-margined params built by the caller.
        GiftAnimUtils.addGiftText(activity, (RelativeLayout) animLayout, captionParams, gift.text);
    }
}
