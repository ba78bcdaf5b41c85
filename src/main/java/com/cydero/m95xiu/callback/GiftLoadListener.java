/*
 * Callback of the gift catalogue load, with one method per outcome.
 */
package com.cydero.m95xiu.callback;

/** Told whether the gift catalogue could be loaded. */
public interface GiftLoadListener {

    void onSuccess();

    void onFailure();
}
