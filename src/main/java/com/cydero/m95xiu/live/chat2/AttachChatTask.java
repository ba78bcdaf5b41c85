/*
 * Runnable that registers the public chat fragment as the selection listener of the host live
 * room's gift bar, doing nothing when the bar is absent.
 */
package com.cydero.m95xiu.live.chat2;

import com.cydero.m95xiu.LiveRoomActivity;

/**关联公聊和礼物栏*/
class  AttachChatTask implements Runnable  {
    final PublicChatFragment fragment;
    AttachChatTask(PublicChatFragment fragment)  {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if( ((LiveRoomActivity) fragment.context).getGiftBar() != null) {
            ((LiveRoomActivity) fragment.context).getGiftBar().setSelectListener(fragment);
        }
     }
}
