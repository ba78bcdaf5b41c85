/*
 * Makes the heart fish view visible and starts the frame animation set as its background. As a
 * Runnable, it lets the caller choose when this step happens. The view's background must be an
 * AnimationDrawable for the cast to hold.
 */
package com.cydero.m95xiu.live.effect;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the heart fish of the 999 scene and starts its frames. The scene is cleared later by
 * DelayedClearCallback.
 */
class HeartFishRunnable implements Runnable {

    final Gift999LoadCallback parent;

    private final ImageView view;

    HeartFishRunnable(Gift999LoadCallback parent, ImageView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        ((AnimationDrawable) view.getBackground()).start();
    }
}
