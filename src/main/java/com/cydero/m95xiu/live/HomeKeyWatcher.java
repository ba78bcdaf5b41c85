/*
 * Watches home and recent-apps presses in the live room through a HomeKeyReceiver bound to this
 * watcher. Callers set a listener, call register to start receiving, and call unregister to stop.
 * Events reach the listener only between those two calls.
 */
package com.cydero.m95xiu.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 直播间点击home键返回事件监听器
 */
public class HomeKeyWatcher {

    // Home键的广播接收器
    private BroadcastReceiver receiver = new HomeKeyReceiver(this);
    /**
     * Read directly by HomeKeyReceiver; null means presses are ignored.
     */
    HomeKeyListener listener = null;
    private Activity activity;

    /**
     * 点击Home键事件监听器
     *
     * Description: 监听Home键按下事件
     */
    public interface HomeKeyListener {
        void onHomeKey();

        void onRecentApps();
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public HomeKeyWatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers against the given activity's context, so unregister must use the same activity.
     */
    public void register() {
        if (receiver != null && activity != null) {
            activity.registerReceiver(receiver, new IntentFilter(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Description: 反注册Home事件
     */
    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        // That exception is caught, so an unregister with no matching register only logs a stack
        // trace.
        try {
            if (receiver != null && activity != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
