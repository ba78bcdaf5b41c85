package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;

class ChairClearTask implements Runnable {

    /**
     * Names the queue this task advances; the container field is the one it empties.
     */
    final ChairAnimQueue owner;

    private final ViewGroup container;

    ChairClearTask(ChairAnimQueue owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void run() {
        
        if (container != null) {
            container.removeAllViews();
        }
        // Called even when the container is null, so the queue still advances.
        owner.playNext();
    
    }

}
