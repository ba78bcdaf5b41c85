/*
 * Clears the queue's container, which removes the shared banner view, then calls playNext.
 */
package com.cydero.m95xiu.live.effect;

class CollectionClearTask implements Runnable {

    final CollectionAnimQueue owner;

    CollectionClearTask(CollectionAnimQueue owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.container.removeAllViews();
        owner.playNext();
    }

}
