package com.cydero.m95xiu;

import com.cydero.m95xiu.util.UserManager;

/**
 * Syncs user state and reposts itself every 30,000 ms (30 s).
 */
class PeriodicRefreshTask implements Runnable {
    final LiveRoomActivity activity;

    PeriodicRefreshTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The sync only runs while the user is muted or kicked, so the server can lift an expired
        // one, and when a socket client exists.
        if ((activity.stateManager.isMuted() || activity.stateManager.isKicked()) && activity.webSocketClient != null) {
            activity.webSocketClient.checkUserStatus(UserManager.getInstance().getUser().getUid());
        }
        // The repost does not depend on state, so the chain continues until handler is null.
        if (activity.handler != null) {
            activity.handler.postDelayed(this, 30000);
        }
    }
}
