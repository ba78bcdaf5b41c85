/*
 * Keeps one connectivity receiver per Context in a static map. register adds it and registers it
 * with the system once, unregister removes and unregisters it, and onReceive asks the owner to
 * reload when the network comes back. The map holds the context until unregister is called.
 */
package com.cydero.m95xiu.reciver;

import java.util.HashMap;
import java.util.Map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cydero.m95xiu.callback.RoomEventListener;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * Watches the network for a screen: when it comes back, the screen (a RoomEventListener) reloads.
 */
public class NetReceiver extends BroadcastReceiver {
    private static final Map<Context, NetReceiver> receivers = new HashMap<Context, NetReceiver>();

    public static void register(Context context) {
        // A second register for the same context does nothing, so the receiver is never registered
        // twice.
        if (!receivers.containsKey(context)) {
            NetReceiver receiver = new NetReceiver(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receivers.put(context, receiver);
        }
    }

    public static void unregister(Context context) {
        // Because the receiver is removed first, a repeated or unmatched unregister finds null and
        // skips the system call.
        NetReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private final Context owner;

    NetReceiver(Context owner) {
        this.owner = owner;
    }

    /**
     * Runs on every connectivity change, including losing the network. Only an owner that is a
     * RoomEventListener reloads, and only while the network is available.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast that is replayed on registering tells nothing new.
        if (!isInitialStickyBroadcast() && owner instanceof RoomEventListener
                && ToastUtil.isNetworkAvailable(context)) {
            ((RoomEventListener) owner).reload();
        }
    }
}
