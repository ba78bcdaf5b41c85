/*
 * Removes the pack from the screen 1.5 s after a result is shown, by clearing its parent layout.
 */
package com.cydero.m95xiu.live;

class RedPackHideTask implements Runnable {
    final RedPackView owner;
    RedPackHideTask(RedPackView owner){this.owner= owner;}
    @Override
    public void run() {
        owner.parentLayout.removeAllViews();
    }
}
