/*
 * Runs when the 520 gift's icon animation reports its end. It then posts a GiftNumStopRunnable 11
 * seconds later, which stops the background frame animation, empties the container and asks the
 * controller for the next gift.
 */
package com.cydero.m95xiu.live.effect;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import com.cydero.m95xiu.listener.AnimEndListener;

class Gift520DismissCallback implements AnimEndListener {
    
	final Gift520LoadCallback parent;
	private final ViewGroup container;
	private final AnimationDrawable drawable;
    
    Gift520DismissCallback(Gift520LoadCallback parent, ViewGroup container,
                           AnimationDrawable drawable) {
        this.parent = parent;
        this.container = container;
        this.drawable = drawable;
    }
    
    @Override
    public void onResult(boolean success, String status) {
        if (parent.manager.handler != null) {
            parent.manager.handler.postDelayed(new GiftNumStopRunnable(parent.manager, drawable, container), 11 * 1000);
        }
        
    }
}
