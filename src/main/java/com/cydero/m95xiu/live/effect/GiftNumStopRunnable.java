/*
 * Ends one gift effect: it stops the given frame animation if it is still running, empties the
 * container and calls playNext on the controller. Callers pass a null drawable when there is
 * nothing to stop.
 */
package com.cydero.m95xiu.live.effect;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

/**
 * 停止礼物动画并播放下一个.
 * 
 */
class GiftNumStopRunnable implements Runnable {
    
	final GiftAnimController manager;
	private final AnimationDrawable drawable;
	private final ViewGroup container;
    
    GiftNumStopRunnable(GiftAnimController manager, AnimationDrawable drawable, ViewGroup container) {
        this.manager = manager;
        this.drawable = drawable;
        this.container = container;
    }

    @Override
    public void run() {
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        if (container != null) {
            container.removeAllViews();
        }
        manager.playNext();
    }
    
    
}
