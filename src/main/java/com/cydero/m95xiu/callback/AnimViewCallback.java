/*
 * Lets an animated view report the start and end of its animation.
 */
package com.cydero.m95xiu.callback;

import android.view.View;

/** Told by an animated view when its animation starts and when it has finished. */
public interface AnimViewCallback {

    void onAnimStart(View v);

    void onAnimFinish(View v);
}
