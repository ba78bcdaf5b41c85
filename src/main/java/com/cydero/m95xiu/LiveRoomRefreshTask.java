/*
 * Runnable that asks the socket client for random anchors, but only when both the bottom bar and
 * the socket client exist; otherwise it does nothing.
 */
package com.cydero.m95xiu;

class LiveRoomRefreshTask implements Runnable {
    final LiveRoomActivity activity;

    LiveRoomRefreshTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.bottomBar != null && this.activity.webSocketClient != null) {
            this.activity.webSocketClient.getRandomAnchors();
        }
    }
}
