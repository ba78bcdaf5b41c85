/*
 * Runs the marquee's queue step for message 1: with a null or empty queue it calls the callback's
 * onQueueEmpty, otherwise it calls playNext unless an animation is still running, so only one
 * message scrolls at a time.
 */
package com.cydero.m95xiu.live;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler{
    final BroadcastMarquee owner;
    MarqueeHandler(BroadcastMarquee owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                if (owner.messageQueue == null || owner.messageQueue.size() <= 0){
                    if (owner.marqueeCallback != null){
                        owner.marqueeCallback.onQueueEmpty();
                    }
                }else {
                    if (!owner.isPlaying){
                        owner.playNext();
                    }
                }
                break;
        }
    }
}
