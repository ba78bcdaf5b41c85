/*
 * Hides the seat panel's clear button; SeatPanel posts it 100 ms after clearing chat messages.
 */
package com.cydero.m95xiu.live;

import android.view.View;

class ClearHideTask implements Runnable{
    final SeatPanel seatPanel;

    ClearHideTask(SeatPanel seatPanel) {
        this.seatPanel = seatPanel;
    }

    public void run() {
        seatPanel.clearButton.setVisibility(View.GONE);
    }
}
