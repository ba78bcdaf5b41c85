/*
 * Lets an effect queue report its progress to the screen that shows the effects.
 */
package com.cydero.m95xiu.callback;

/**
 * Told by an effect queue when an item starts, when the queue runs dry, when it moves on and when
 * an item is added.
 */
public interface AnimQueueCallback {

    void onAnimStart();

    void onAnimFinished();

    void onNext();

    void onEnqueue();
}
