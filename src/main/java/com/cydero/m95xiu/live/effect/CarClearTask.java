/*
 * Removes the finished car view, then calls playNext on the CarAnimQueue reached through
 * CarAnimCallback and CarViewBuilder, even when the container is null.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;

class CarClearTask implements Runnable {

    final CarAnimCallback owner;

    private final ViewGroup container;

    CarClearTask(CarAnimCallback owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void run() {
        if (container != null) {
            container.removeAllViews();
        }
        owner.owner.owner.playNext();
    }

}
