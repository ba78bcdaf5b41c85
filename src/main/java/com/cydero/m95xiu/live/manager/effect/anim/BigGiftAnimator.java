/*
 * Plays a gift's frame animation in a new full-size ImageView added to the given container. Once
 * the animation's duration has passed, it hands that view to the callback. start builds a fresh
 * view each time it is called; the constructor only stores its arguments.
 */
package com.cydero.m95xiu.live.manager.effect.anim;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydero.m95xiu.live.effect.GiftAnimController;
import com.cydero.m95xiu.live.gift.effect.tween.GiftAnimUtils;
import com.cydero.m95xiu.live.model.GiftInfo;

import java.util.List;

/**
 * The full-screen animation of a gift priced 2000 or more: its frames play over the whole
 * container, then the image view is handed to the callback to fade out. Without frames the empty
 * view is handed over at once.
 */
public class BigGiftAnimator {

    private final Activity activity;
    private final ViewGroup container;
    private final GiftInfo info;
    private final List frames;
    private final GiftAnimController.GiftImageCallback callback;

    public BigGiftAnimator(Activity activity, ViewGroup container, GiftInfo info, List frames,
            GiftAnimController.GiftImageCallback callback) {
        this.activity = activity;
        this.container = container;
        this.info = info;
        this.frames = frames;
        this.callback = callback;
    }

    public void start() {
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        // Stays 0 when no frame animation could be built, so the callback runs on the looper's
        // next pass with an empty view.
        long duration = 0;
        AnimationDrawable anim = GiftAnimUtils.createFrameAnim(activity, info.giftId, frames);
        if (anim != null) {
            imageView.setImageDrawable(anim);
            anim.start();
            // The wait comes from the gift's animType, not from the frames' own timings.
            duration = GiftAnimUtils.getAnimDuration(info.animType);
        }
        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onImageReady(imageView);
            }
        }, duration);
    }
}
