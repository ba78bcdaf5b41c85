/*
 * Self-reposting check that makes the public chat fragment send a heartbeat after 180 s without
 * activity, then schedules itself again 180 s later.
 */
package com.cydero.m95xiu.live.chat2;

class HeartbeatTask implements Runnable {
    final PublicChatFragment fragment;

    HeartbeatTask(PublicChatFragment fragment)  {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //3分钟无聊天发送心跳
        long cur = System.currentTimeMillis();
        if (cur - fragment.lastActiveTime >= 180*1000L) {
            fragment.lastActiveTime = cur;
            fragment.sendHeartbeat();
        }
        // release() nulls the handler, which is what ends this cycle.
        if (fragment.handler != null) {
            fragment.handler.postDelayed(this, 180 * 1000L);
        }
    }
}
