/*
 * Single callback for a finished request; data is an Object, so the receiver must know what to
 * cast it to.
 */
package com.cydero.m95xiu.callback;

/**
 * Told when a request made for a screen ends, with its message and data.
 */
public interface RequestListener {
    void onComplete(boolean success, String msg, Object data);
}
