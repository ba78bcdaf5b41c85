/*
 * Handles only what 6 and 7, each carrying a route string in obj. Messages with any other what, or
 * without a route, are dropped.
 */
package com.cydero.m95xiu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cydero.m95xiu.util.LoadingDialog;

/**
 * The game room's twin of LiveRoomHandler, without the player: 6 and 7 carry the route of a request
 * sent and of its reply. The chat routes show the progress bar in between; the reply of GrabSeat
 * dismisses the loading dialog.
 */
class LiveGGHandler extends Handler {
    final LiveGGActivity activity;

    LiveGGHandler(LiveGGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 6 && msg.what != 7) {
            return;
        }
        String route = (String) msg.obj;
        if (route == null) {
            return;
        }
        // For these chat routes the progress bar is shown on 6 and hidden on 7, so it is up while
        // a request is pending. For example, sendGift sent shows the bar and its reply hides it.
        if (route.equals("chat.chatHandler.send") || route.equals("chat.chatHandler.sendGift") || route.equals("chat.chatHandler.onlineList") || route.equals("chat.chatHandler.threeList") || route.equals("chat.chatHandler.kicking") || route.equals("chat.chatHandler.NoTalking")) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(msg.what == 6 ? View.VISIBLE : View.GONE);
            }
        } else if (msg.what == 7 && route.equals("chat.chatHandler.GrabSeat")) {
            LoadingDialog.dismiss();
        }
    }
}
