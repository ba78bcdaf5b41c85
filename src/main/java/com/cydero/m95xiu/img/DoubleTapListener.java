/*
 * Gesture listener that, on a double tap, passes the tap point to the ScaleImageView's zoomAt and
 * then calls toggleZoom.
 */
package com.cydero.m95xiu.img;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ScaleImageView view;

    DoubleTapListener(ScaleImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        view.zoomAt((int) event.getX(), (int) event.getY());
        view.toggleZoom();
        return super.onDoubleTap(event);
    }
}
