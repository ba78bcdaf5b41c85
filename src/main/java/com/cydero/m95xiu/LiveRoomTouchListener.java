/*
 * Touch listener that resets the room's animation state to LAE_NULL on every touch event. It
 * returns false, so the event is not consumed and still reaches the view's normal handling.
 */
package com.cydero.m95xiu;

import android.view.MotionEvent;
import android.view.View;

import com.cydero.m95xiu.live.helper.anim.LiveAnimState;

class LiveRoomTouchListener implements View.OnTouchListener {
    final LiveRoomActivity activity;

    LiveRoomTouchListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.updateAnimState(LiveAnimState.LAE_NULL);
        return false;
    }
}
