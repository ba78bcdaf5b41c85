/*
 * Listens to the experience float animation. At the start, it makes the anchor level view blink if
 * the activity has one. At the end, it empties the container and calls ExpAnimQueue.playNext to
 * schedule the next check.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cydero.m95xiu.LiveRoomActivity;

class ExpAnimListener implements Animation.AnimationListener {

    final ExpAnimQueue owner;

    private final Activity activity;

    private final ViewGroup container;

    
    ExpAnimListener(ExpAnimQueue owner, Activity activity, ViewGroup container) {
        this.owner = owner;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (container != null) {
            container.removeAllViews();
        }
        owner.playNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The activity is cast to LiveRoomActivity, so this listener works only inside that
        // activity.
        if (((LiveRoomActivity) activity).getAnchorLevelView() != null) {
            ((LiveRoomActivity) activity).getAnchorLevelView().playBlink();
        }
    }

}
