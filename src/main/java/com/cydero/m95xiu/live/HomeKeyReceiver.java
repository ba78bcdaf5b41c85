/*
 * Receives the system "close dialogs" broadcast and reports home-key and recent-apps presses to
 * the owning watcher's listener. Other reasons and actions are ignored.
 */
package com.cydero.m95xiu.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class HomeKeyReceiver extends BroadcastReceiver {
    final HomeKeyWatcher owner;
    private String SYSTEM_REASON = "reason";
    private String SYSTEM_HOME_KEY = "homekey";
    private String SYSTEM_RECENT_APPS = "recentapps";

    HomeKeyReceiver(HomeKeyWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only ACTION_CLOSE_SYSTEM_DIALOGS carries the reason extra checked below.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // 获取广播参数
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // TextUtils.equals accepts null, so a broadcast without a reason extra matches neither
            // branch.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                // Home键
                if (owner.listener != null) {
                    // The listener is read each time because it can be set or replaced after
                    // registration.
                    owner.listener.onHomeKey();
                }
            } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                // 长按Home键 或者 activity切换键
                if (owner.listener != null) {
                    owner.listener.onRecentApps();
                }
            }
        }
    }
}
