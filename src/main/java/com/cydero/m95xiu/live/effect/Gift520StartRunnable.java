/*
 * Posted by Gift520LoadCallback 2800 ms into the 520 effect. It reveals the inflated 520 layout
 * with a three-second scale-up from 30% to full size, loads the sender's avatar into it and starts
 * the star frame animation.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.model.GiftInfo;

class Gift520StartRunnable implements Runnable {
    
	final Gift520LoadCallback parent;
	private final RelativeLayout rl_anim_520_root;
	private final View v;
	private final Activity activity;
	private final GiftInfo gift;
    
    
    Gift520StartRunnable(Gift520LoadCallback parent, RelativeLayout rl_anim_520_root, View v,
                         Activity activity, GiftInfo gift) {
        this.parent = parent;
        this.rl_anim_520_root = rl_anim_520_root;
        this.v = v;
        this.activity = activity;
        this.gift = gift;
    }



    @Override
    public void run() {
        // 显示520布局并缩放
        rl_anim_520_root.setVisibility(View.VISIBLE);
        // Pivots of 0.5f relative to self scale from the view's own centre. setFillAfter keeps the
        // full size after the 3000 ms run ends.
        ScaleAnimation sa = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(3000);
        sa.setFillAfter(true);
        rl_anim_520_root.startAnimation(sa);

        //start anim
        AnimationDrawable anim_star;
        ImageView iv_user_star = (ImageView)v.findViewById(R.id.iv_user_img);
        ImageLoader.displayImage(activity, gift.userHeadUrl, iv_user_star, R.drawable.img_user_icon, R.drawable.img_user_icon);
        ImageView iv_520_star = (ImageView)v.findViewById(R.id.iv_520_star);
        // The cast needs iv_520_star to have an animation-list background in the inflated layout.
        anim_star = (AnimationDrawable)iv_520_star.getBackground();
        anim_star.start();
    }
    
    
}
