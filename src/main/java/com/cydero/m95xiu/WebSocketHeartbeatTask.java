/*
 * Socket watchdog runnable. When connectState is 2 and the user is not kicked, it reconnects if
 * the network is up, and otherwise reposts itself every 5 seconds.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

class WebSocketHeartbeatTask implements Runnable {
    final LiveRoomActivity activity;

    WebSocketHeartbeatTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.error("ffff", "handler websocokt heart...");
        // Any other state, a kicked user, a reconnect attempt or a null handler ends the loop,
        // because nothing is reposted.
        if (this.activity.connectState == 2 && !this.activity.stateManager.isKicked()) {
            if (ToastUtil.isNetworkAvailable(this.activity)) {
                this.activity.reconnectSocket();
            } else if (this.activity.handler != null) {
                this.activity.handler.postDelayed(this, 5000);
            }
        }
    }
}
