/*
 * Keeps HitEggController.eggWidth in step with the free egg's measured width after each layout
 * pass.
 */
package com.cydero.m95xiu.live;

import android.view.ViewTreeObserver;

class HitEggLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HitEggController controller;

    HitEggLayoutListener(HitEggController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // getMeasuredWidth returns 0 before the first measure, so a swing started earlier places
        // the tool from the egg's left edge.
        controller.eggWidth = controller.freeEggView.getMeasuredWidth();
    }
}
