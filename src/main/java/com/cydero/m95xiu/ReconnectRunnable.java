/*
 * Runs on the room's handler. If the connection is lost and the user is not kicked, it reconnects
 * at once when a network is available. Otherwise it reposts itself five seconds later. If the
 * state has changed or the handler is gone, it stops without rescheduling.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.util.ToastUtil;

/**
 * Reconnects a lost socket (state 2) of a user who is not kicked; without a network it looks again
 * every 5 s.
 */
class ReconnectRunnable implements Runnable {
    final LiveGGActivity activity;

    ReconnectRunnable(LiveGGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.connectState == 2 && !activity.getMuteState().isKicked()) {
            if (ToastUtil.isNetworkAvailable(activity)) {
                activity.reconnectSocket();
            } else if (activity.handler != null) {
                activity.handler.postDelayed(this, 5000);
            }
        }
    }
}
