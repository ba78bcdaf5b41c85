/*
 * Schedules everything on the given handler from inside the constructor. Each view is hidden at
 * once, then shown and started on a 1.5 s TranslateAnimation after i * step * 10 ms. A final task
 * fires the listener when the last view's flight should be over. With a null handler nothing is
 * scheduled, and the listener is never called.
 */
package com.cydero.m95xiu.live.gift.effect.tween;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * Flies each gift view from its start point to its end point, so that together they draw the
 * scene's figure. step is the pause, in hundredths of a second, before the next view sets off.
 * The listener is told once the last view has arrived.
 */
public class GiftNumAnimator {

    private static final long FLY_TIME = 1500;

    public GiftNumAnimator(Context context, Handler handler, int step, ImageView[] views, int[] endX,
            int[] startX, int[] endY, int[] startY, final AnimEndListener listener) {
        if (handler == null) {
            return;
        }
        // All five arrays must hold at least views.length entries, since they are indexed in step
        // with views.
        for (int i = 0; i < views.length; i++) {
            final ImageView view = views[i];
            final TranslateAnimation fly = new TranslateAnimation(startX[i], endX[i], startY[i], endY[i]);
            fly.setDuration(FLY_TIME);
            // fillAfter keeps each view at its end point once it has flown.
            fly.setFillAfter(true);
            view.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(fly);
                }
            }, i * step * 10L);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(true, null);
                }
            }
        }, Math.max(0, views.length - 1) * step * 10L + FLY_TIME);
    }
}
