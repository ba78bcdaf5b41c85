/*
 * One callback carrying the position index of the picked category tab.
 */
package com.cydero.m95xiu.listener;

/**
 * Told when a gift category tab is picked.
 */
public interface OnLiveGiftCategorySelectedListener {
    void onCategorySelected(int index);
}
