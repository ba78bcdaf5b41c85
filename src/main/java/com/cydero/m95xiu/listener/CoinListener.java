/*
 * Implementers get one call, onLoginChanged, with success and a message.
 */
package com.cydero.m95xiu.listener;

/**
 * Told when a recharge or a coin balance query ends.
 */
public interface CoinListener {
    void onLoginChanged(boolean success, String msg);
}
