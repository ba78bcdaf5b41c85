/*
 * Touch listener for a window overlay. Any touch removes the overlay from the window manager and
 * then asks the activity to show its game view if needed.
 */
package com.cydero.m95xiu;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class OverlayDismissListener implements View.OnTouchListener {
    final LiveRoomActivity activity;
    private final WindowManager windowManager;
    private final View overlayView;

    OverlayDismissListener(LiveRoomActivity activity, WindowManager windowManager, View overlay) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.overlayView = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // If removeView throws, for example for a view that is no longer attached,
        // showGameViewIfNeeded is skipped and the exception is dropped.
        try {
            this.windowManager.removeView(this.overlayView);
            this.activity.showGameViewIfNeeded();
        } catch (Exception e) {
        }
        // Returning true consumes every touch, including the one that removed the overlay.
        return true;
    }
}
