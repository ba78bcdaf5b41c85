/*
 * Handler whose only handled message, what 0, shows the next queued red envelope when the
 * fragment's queue has one and nothing is on screen. Other codes are ignored.
 */
package com.cydero.m95xiu.live.chat2;

import android.os.Handler;
import android.os.Message;

import com.cydero.m95xiu.live.model.RedEnvelopeInfo;

/**处理排队的红包*/
class PublicChatHandler extends Handler {
    final PublicChatFragment fragment;
    
    PublicChatHandler(PublicChatFragment fragment)  {
       this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
         default:
            break;
        case 0: //检查红包
            if(fragment.pendingRedPacks != null && !fragment.pendingRedPacks.isEmpty() && fragment.canShowRedPack) {
                // poll removes the head, so each queued envelope is shown once.
                fragment.showRedPack((RedEnvelopeInfo)fragment.pendingRedPacks.poll());
            }
            break;
        }
    }
 
}
