/*
 * Runs 5 s after a pack appears: a clicked pack moves to the opening state, and an unclicked one
 * is removed.
 */
package com.cydero.m95xiu.live;

class RedPackTimeoutTask implements Runnable {
    final RedPackView owner;
    RedPackTimeoutTask(RedPackView owner){this.owner= owner;}
    @Override
    public void run() {
        if (owner.clicked) {
            owner.showOpening();
        } else {
            owner.parentLayout.removeAllViews();
        }
    }
};
