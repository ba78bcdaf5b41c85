/*
 * Base for queued gift animations drawn into one FrameLayout of an activity. It holds the queue, a
 * handler built on AnimHandler, and the paused and ready flags. Subclasses implement show to build
 * one effect, and play empties the container before calling it. playNext marks the player ready,
 * notifies the callback only when the queue is empty, and always sends message 2 after 100 ms.
 * release empties and nulls the handler and queue, so the null checks in this class skip them
 * afterwards.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydero.m95xiu.callback.AnimQueueCallback;
import com.cydero.m95xiu.util.LogUtil;

import java.util.LinkedList;
import java.util.Queue;

public abstract class GiftAnimBase {
    
    protected Activity activity;
    
    protected FrameLayout container;
    
    protected String tag;
    
    protected Queue queue = null;
    
    protected Handler handler = null;
    
    protected AnimQueueCallback callback;
    
    protected boolean paused = false;
    
    protected boolean ready = true;
    
    public GiftAnimBase(Activity activity, int containerId, String tag,
            AnimQueueCallback callback) {
        this.activity = activity;
        // If no view has containerId, container is null and play only ever calls playNext.
        this.container = (FrameLayout) activity.findViewById(containerId);
        this.tag = tag;
        this.callback = callback;
        queue = new LinkedList();
        handler = new AnimHandler(this);
    }
    
    protected void playNext() {
        ready = true;
        // onNext fires only when nothing is queued, but the delayed message below is sent either
        // way.
        if (callback != null && (queue == null || queue.isEmpty())) {
            LogUtil.log("anima", "------下一个礼物动画通知");
            callback.onNext();
        }
        // 睡眠一段时间在发通知
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 100L);
        }
    }
    
    protected void play(Object obj) {
        if (activity != null && container != null && obj != null) {
            // Each show starts with an empty container, so the previous effect's views never
            // linger.
            container.removeAllViews();
            show(activity, obj, container);
        } else {
            playNext();
        }
    }
    
    protected abstract void show(Activity activity, Object obj,
            ViewGroup container);
    
    public Queue getQueue() {
        return queue;
    }
    
    public boolean isReady() {
        return true;
    }
    
    public void pause() {
        paused = true;
        ready = false;
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
        if (callback != null) {
            callback.onNext();
        }
    }
    
    public void resume() {
        paused = false;
        ready = true;
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }
    
    public void release() {
        if (container != null) {
            container.removeAllViews();
        }
        if (handler != null) {
            // Passing null removes every pending runnable and message on this handler, including
            // delayed effect steps.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (queue != null) {
            queue.clear();
        }
        queue = null;
    }
    
    public void clear() {
        if (queue != null) {
            queue.clear();
        }
        if (container != null) {
            container.removeAllViews();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unlike release, clear keeps the queue and handler objects, so the player stays usable.
        ready = true;
    }
}
