/*
 * Posted 10 s into opening; shows the lost result unless a real result cancelled it first.
 */
package com.cydero.m95xiu.live;

class RedPackFailTask implements Runnable {
    final RedPackView owner;
    RedPackFailTask(RedPackView owner){this.owner= owner;}
    @Override
    public void run() {
        owner.showResult(false, "");
    }
}
