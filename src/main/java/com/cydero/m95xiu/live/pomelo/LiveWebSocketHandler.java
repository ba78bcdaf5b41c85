/*
 * Moves socket events to the main thread, where the listener may touch views. Each Message carries
 * the event type in what, a number in arg1 and the payload in obj.
 */
package com.cydero.m95xiu.live.pomelo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands LiveWebSocket's posts to its listener on the main thread: -6 (request sent) to onRequestSent
 * and -7 (reply received) to onReplyReceived, with the route; everything else to onEvent.
 */
class LiveWebSocketHandler extends Handler {
    final LiveWebSocket owner;

    LiveWebSocketHandler(LiveWebSocket owner) {
        // Bound to the main looper, so every listener call runs on the UI thread, whatever thread
        // posted the message.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read from the owner at delivery time, so a listener set or cleared after
        // a post is the one that decides; with none set, the message is dropped.
        LiveWebSocket.LiveWebSocketListener listener = owner.listener;
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case -6:
                // For -6 and -7, obj must be the route String, or the cast throws.
                listener.onRequestSent((String) msg.obj);
                break;
            case -7:
                listener.onReplyReceived((String) msg.obj);
                break;
            default:
                listener.onEvent(msg.what, msg.arg1, msg.obj);
                break;
        }
    }
}
