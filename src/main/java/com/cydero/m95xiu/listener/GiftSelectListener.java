/*
 * One callback carrying the id of the gift just picked in the grid.
 */
package com.cydero.m95xiu.listener;

/**
 * Told when another gift is picked in the gift grid.
 */
public interface GiftSelectListener {
    void onGiftIdChanged(int giftId);
}
