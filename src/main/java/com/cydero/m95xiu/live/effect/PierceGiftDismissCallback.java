/*
 * An AnimEndListener that hands the clearing of the pierce gift's container to a
 * GiftNumStopRunnable, reaching the shared handler through panel.controller. The success and
 * status values it receives make no difference to what it does.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;

import com.cydero.m95xiu.listener.AnimEndListener;

/**
 * 动画结束后延时清除动画.
 * 
 */
class PierceGiftDismissCallback implements AnimEndListener {
    
	final PierceBitmapCallback panel;
	private final ViewGroup container;

    
    PierceGiftDismissCallback(PierceBitmapCallback panel, ViewGroup container) {
        this.panel = panel;
        this.container = container;
    }

    /**
     * Clears 5 s (5 * 1000 ms) after the animation ends. Nothing is scheduled when the handler is
     * null.
     */
    @Override
    public void onResult(boolean success, String status) {
        if (panel.controller.handler != null) {
            panel.controller.handler.postDelayed(new GiftNumStopRunnable(panel.controller, null, container), 5 * 1000);
        }
    }
    
    
}
