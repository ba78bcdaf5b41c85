/*
 * Static helpers shared by the gift tween scenes: loading the gift image, adding a caption view,
 * building a frame animation from bitmaps, and turning an anim type into milliseconds. The only
 * state is recentGifts, a static list capped at ten entries that recordGift appends to.
 */
package com.cydero.m95xiu.live.gift.effect.tween;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydero.m95xiu.img.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * Helpers of the gift scenes: the gift image, the caption, the frame animation and how long it
 * plays.
 */
public class GiftAnimUtils {

    /**
     * Each frame shows for 100 ms, so ten frames make one second per loop.
     */
    private static final int FRAME_TIME = 100;

    /** Ids of the last ten gifts whose animation was played, newest last. */
    private static final LinkedList<Integer> recentGifts = new LinkedList<Integer>();

    /**
     * LinkedList is not synchronized, so callers stay on one thread.
     */
    public static void recordGift(int giftId) {
        recentGifts.add(giftId);
        // One add per call means one removal is enough: the 11th id pushes out the oldest.
        if (recentGifts.size() > 10) {
            recentGifts.removeFirst();
        }
    }

    public static void loadImage(String url, ImageLoader.ImageCallback callback) {
        ImageLoader.loadAsync(url, callback);
    }

    /** Adds the caption as white text with a dark shadow, so it reads on any picture. */
    public static void addGiftText(Context context, ViewGroup parent, ViewGroup.LayoutParams params, String text) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        parent.addView(textView);
    }

    /** A looping animation of the gift's frames, or null when there are none. */
    public static AnimationDrawable createFrameAnim(Context context, int giftId, List frames) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        AnimationDrawable anim = new AnimationDrawable();
        for (Object frame : frames) {
            // Each element must be a Bitmap, because the raw List is cast frame by frame.
            anim.addFrame(new BitmapDrawable(context.getResources(), (Bitmap) frame), FRAME_TIME);
        }
        // setOneShot(false) makes the animation loop until it is stopped.
        anim.setOneShot(false);
        return anim;
    }

    /** animType is the play time in seconds; 0, not given, plays 3 s. */
    public static long getAnimDuration(int animType) {
        // For example, 5 gives 5000 ms, and 0 or a negative value gives 3000 ms. The long literal
        // makes the multiplication long, so large values do not overflow int.
        return (animType > 0 ? animType : 3) * 1000L;
    }
}
