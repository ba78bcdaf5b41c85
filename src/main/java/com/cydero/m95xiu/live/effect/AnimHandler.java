/*
 * Runs the play loop for a GiftAnimBase through message codes. Code 2 asks for a start when the
 * queue is not paused and items wait. Code 1 polls and plays the head item if the owner is ready.
 * Code 3 empties the container, and code 4 re-sends 2. Follow-up messages go through anim.handler,
 * not necessarily through this instance.
 */
package com.cydero.m95xiu.live.effect;

import android.os.Handler;
import android.os.Message;

import com.cydero.m95xiu.util.LogUtil;

class AnimHandler extends Handler {

    final GiftAnimBase anim;

    AnimHandler(GiftAnimBase anim) {
        this.anim = anim;
    }

    @Override
    public void handleMessage(Message msg) {
        // 动画开始
        if (msg.what == 1) {
            if (anim.queue != null && !anim.queue.isEmpty()) {
                if (anim.isReady()) {
                    // Clearing ready before play stops a second code 1 from starting another item
                    // until playNext sets it again.
                    anim.ready = false;
                    this.anim.play(anim.queue.poll());
                }
            }
        // 队列中还有动画时，发送开始消息
        } else if (msg.what == 2) {
            if (anim.paused == false) {
                if (anim.queue != null && !anim.queue.isEmpty()) {
                    LogUtil.debug("ffff", "## " + anim.tag + " ## 动画剩余： " + anim.queue.size());
                    if (anim.handler != null) {
                        anim.handler.sendEmptyMessage(1);
                    }
                }
            }
        // 清空动画容器
        } else if (msg.what == 3) {
            if (anim.container != null) {
                anim.container.removeAllViews();
            }
        // 重新检查队列
        } else if (msg.what == 4) {
            if (anim.handler != null) {
                anim.handler.sendEmptyMessage(2);
            }
        }
    }
}
