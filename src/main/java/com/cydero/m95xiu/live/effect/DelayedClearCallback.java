/*
 * When a Gift999LoadCallback's load reports a result, whether success or not, this schedules a
 * GiftNumStopRunnable on its manager's handler 18 seconds later. The runnable gets a null second
 * argument and this container.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;

import com.cydero.m95xiu.listener.AnimEndListener;

class DelayedClearCallback implements AnimEndListener {

    final Gift999LoadCallback host;

    private final ViewGroup container;

    DelayedClearCallback(Gift999LoadCallback host, ViewGroup container) {
        this.host = host;
        this.container = container;
    }

    @Override
    public void onResult(boolean isSuccess, String path) {
        if (host.manager.handler != null) {
            this.host.manager.handler.postDelayed(new GiftNumStopRunnable(host.manager, null, container),
                    18*1000);
        }
    }

}
