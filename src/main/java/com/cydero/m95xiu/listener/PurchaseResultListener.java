/*
 * One callback: purchase outcome, a message, and an untyped signature object.
 */
package com.cydero.m95xiu.listener;

/**
 * Told when a purchase ends.
 */
public interface PurchaseResultListener {
    void onPurchaseResult(boolean success, String msg, Object signature);
}
