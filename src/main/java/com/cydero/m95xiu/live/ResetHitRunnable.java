/*
 * Runs 500 ms after a hit ends to unlock the panel and show any pending result.
 */
package com.cydero.m95xiu.live;

class ResetHitRunnable implements Runnable {
    final HitEggHandler handler;

    ResetHitRunnable(HitEggHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared here because showResult clears animating only when a result is pending.
        handler.controller.animating = false;
        handler.controller.showResult();
    }
}
