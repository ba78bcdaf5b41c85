/*
 * One callback: follow says which request ended, success gives its outcome.
 */
package com.cydero.m95xiu.listener;

/**
 * Told when a follow (follow true) or unfollow request ends.
 */
public interface FollowListener {
    void onFollowResult(boolean follow, boolean success);
}
