/*
 * Single callback carrying a job's success flag and a message.
 */
package com.cydero.m95xiu.listener;

/**
 * Told when a piece of work (an animation, a request, a dialog's job) ends, with its outcome.
 */
public interface AnimEndListener {
    void onResult(boolean success, String msg);
}
