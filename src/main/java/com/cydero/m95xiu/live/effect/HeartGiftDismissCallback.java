/*
 * When the heart icons' animator reports its end, it schedules a GiftNumStopRunnable 5000 ms later
 * with no drawable. That runnable empties the container and advances the controller's queue; with
 * a null handler nothing is scheduled.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;

import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * 心心动画结束后延时清除动画.
 * 
 */
class HeartGiftDismissCallback implements AnimEndListener {
    
	final HeartGiftLoadCallback parent;
	private final ViewGroup container;

    
    HeartGiftDismissCallback(HeartGiftLoadCallback parent, ViewGroup container) {
        this.parent = parent;
        this.container = container;
    }

    @Override
    public void onResult(boolean success, String status) {
        if (parent.manager.handler != null) {
            parent.manager.handler.postDelayed(new GiftNumStopRunnable(parent.manager, null, container), 5 * 1000);
        }
    }
}
