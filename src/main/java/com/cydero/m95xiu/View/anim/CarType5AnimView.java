/*
 * Scales the entrance from nothing to full size about its own centre (0.5 of its width and
 * height); because the base class keeps the last frame, it stays at full size.
 */
package com.cydero.m95xiu.View.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Grows from the middle of the screen to full size. */
public class CarType5AnimView extends BaseCarAnimView {

    public CarType5AnimView(Context context, String nickname) {
        super(context, nickname);
    }

    @Override
    protected Animation createDrive() {
        return new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
    }
}
