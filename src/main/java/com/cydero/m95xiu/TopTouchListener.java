/*
 * Resets the game room's animation state to LAE_NULL on every touch event it sees, down, move and
 * up alike.
 */
package com.cydero.m95xiu;

import android.view.MotionEvent;
import android.view.View;

import com.cydero.m95xiu.live.helper.anim.LiveAnimState;

/**
 * A touch on the game closes the open panel; it is not consumed, so the game page still gets it.
 */
class TopTouchListener implements View.OnTouchListener {
    final LiveGGActivity activity;

    TopTouchListener(LiveGGActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.updateAnimState(LiveAnimState.LAE_NULL);
        return false;
    }
}
