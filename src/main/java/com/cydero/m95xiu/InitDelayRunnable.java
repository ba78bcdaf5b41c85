/*
 * A self-rescheduling poll owned by LiveGGActivity that runs every 30 000 ms.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.util.UserManager;

/**
 * Every 30 s, while the user is muted or kicked, asks the server for the user's status again, so a
 * mute or kick that has run out is lifted (event 0).
 */
class InitDelayRunnable implements Runnable {
    final LiveGGActivity activity;

    InitDelayRunnable(LiveGGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The status check is sent only while the user is muted or kicked and a socket client
        // exists; in every other case the tick does nothing.
        if ((activity.getMuteState().isMuted() || activity.getMuteState().isKicked()) && activity.socketClient != null) {
            activity.socketClient.checkUserStatus(UserManager.getInstance().getUser().getUid());
        }
        if (activity.handler != null) {
            // Reposting keeps the loop alive. The loop ends only when the activity's handler is
            // null at the moment a tick runs.
            activity.handler.postDelayed(this, 30000);
        }
    }
}
